package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seltatra.hider.vault.commons.ui.UnlockActivity;

/**
 * Primary-process counterpart of StartCountCallbacks: counts started activities, so the vault locks
 * when the last one stops, and demands the unlock when the app is entered (the first start).
 */
class VaultLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * acquire runs for every activity, the unlock screen included, so the release in
     * onActivityStopped stays balanced.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // The unlock screen itself is exempt, or it would ask for itself again.
        if (ActivityCounter.getInstance().acquire() == 1 && !(activity instanceof UnlockActivity)) {
            VaultProvider.get().checkVaultAccess(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Must pair with the acquire in onActivityStarted, or the count never gets back to zero.
        ActivityCounter.getInstance().release();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
