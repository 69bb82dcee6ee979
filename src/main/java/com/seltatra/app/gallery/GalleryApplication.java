package com.seltatra.app.gallery;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.seltatra.hider.vault.commons.VaultProvider;

import app.privatespace.ImportConfig;
import app.privatespace.VaultManager;
import app.ui.LaunchCounter;

/**
 * Sets the app going: the private space first, then the vault controller's setup, then the launch
 * count that the main screen's rate prompt and first-launch tips read.
 */
public class GalleryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VaultManager.init(this, null, ImportConfig.builder(this).setRootPath("vPFS").build());
        // Every process of the app runs onCreate; the flag tells setup whether this is the primary
        // one.
        VaultProvider.setup(this, isMainProcess());
        LaunchCounter.incrementLaunchCount(this);
    }

    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Main means the process name equals the package name exactly, so "pkg:suffix"
                // processes are not.
                return getPackageName().equals(info.processName);
            }
        }
        // A pid missing from the running list counts as main.
        return true;
    }
}
