package com.seltatra.commons.ui;

import android.app.Activity;

/**
 * Told of the lifecycle of the vault's own screens (camera, player).
 */
public interface UiConfig {
    /**
     * Each method matches the same-named ActivityLifecycleCallbacks event.
     */
    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
