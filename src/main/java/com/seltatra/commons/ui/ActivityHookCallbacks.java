/*
 * Adapts the platform's activity lifecycle callbacks to the four ActivityHook calls, so one
 * instance registered on the Application lets a hook see every activity. Started, stopped and
 * save-state events are not forwarded.
 */
package com.seltatra.commons.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Passes activity lifecycle events to an ActivityHook: created, resumed (enter), paused (leave)
 * and destroyed (finished).
 */
public class ActivityHookCallbacks implements Application.ActivityLifecycleCallbacks {
    private final ActivityHook hook;

    public ActivityHookCallbacks(ActivityHook hook) {
        this.hook = hook;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The hook's boolean answer is dropped here, as it is in the three other forwarding
        // methods, so returning true changes nothing in this class.
        hook.onCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        hook.onEnter(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        hook.onLeave(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        hook.onFinished(activity);
    }
}
