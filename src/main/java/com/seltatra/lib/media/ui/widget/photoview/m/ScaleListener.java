/*
 * Forwards each pinch step of a ScaleGestureDetector to the PhotoViewAttacher held as the owning
 * ScaleDragDetector's listener. Steps with an unusable factor are skipped.
 */
package com.seltatra.lib.media.ui.widget.photoview.m;

import android.view.ScaleGestureDetector;

import com.seltatra.lib.media.ui.widget.photoview.PhotoViewAttacher;

/**
 * Passes each pinch step of the detector's scale gesture to the attacher.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleDragDetector detector;

    ScaleListener(ScaleDragDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        float scaleFactor = scaleDetector.getScaleFactor();
        // Returning false leaves the event unhandled, so the detector keeps accumulating the span
        // until a step with a finite factor is handled.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        ((PhotoViewAttacher) detector.listener).onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        // True lets every pinch start; without it no onScale step would follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
