/*
 * Feeds each touch event first to a platform ScaleGestureDetector and then to the pointer-tracking
 * drag logic, so pinch and drag come from one event stream, and isScaling reports whether a pinch
 * is in progress.
 */
package com.seltatra.lib.media.ui.widget.photoview.m;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleDragDetector extends PointerTrackingDetector {

    protected final ScaleGestureDetector scaleDetector;

    public ScaleDragDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            super.onTouchEvent(ev);
        }
        catch (IllegalArgumentException iae) {
            // Invalid pointer data is ignored
        }
        return true;
    }
}
