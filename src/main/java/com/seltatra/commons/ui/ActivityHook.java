package com.seltatra.commons.ui;

import android.app.Activity;

/**
 * Hook on the lifecycle of every activity; a true result means the hook took over the activity.
 */
public interface ActivityHook {
    boolean onCreated(Activity activity);

    /**
     * Enter and leave can fire many times for one activity.
     */
    boolean onEnter(Activity activity);

    boolean onLeave(Activity activity);

    boolean onFinished(Activity activity);
}
