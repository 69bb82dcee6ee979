/*
 * Finishes the video player activity with no exit animation; dockPlayer uses it as the end action
 * of its shrink animation.
 */
package com.seltatra.lib.pfs.ui;

class FinishActivityRunnable implements Runnable {
    final VideoPlayActivity activity;

    FinishActivityRunnable(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
