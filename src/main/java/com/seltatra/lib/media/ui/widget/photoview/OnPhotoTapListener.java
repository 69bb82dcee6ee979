package com.seltatra.lib.media.ui.widget.photoview;

import android.view.View;

/**
 * A single tap on the photo gives the tap point as fractions of the shown photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);

    /**
     * Called for taps that land off the photo, such as the bars beside a fitted photo.
     */
    void onOutsidePhotoTap();
}
