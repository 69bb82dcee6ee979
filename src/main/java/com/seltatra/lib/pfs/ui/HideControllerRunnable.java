/*
 * Hides the video player's swipe seek overlay; it is posted with a delay and cancelled when the
 * overlay is shown again.
 */
package com.seltatra.lib.pfs.ui;

import android.view.View;

class HideControllerRunnable implements Runnable {
    final VideoPlayActivity activity;

    HideControllerRunnable(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeController.setVisibility(View.GONE);
    }
}
