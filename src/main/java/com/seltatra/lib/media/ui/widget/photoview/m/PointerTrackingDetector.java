/*
 * Adds multi-touch awareness to the drag detector by remembering which pointer is active and
 * reading coordinates from that pointer instead of always the first. onTouchEvent updates the
 * active pointer id from the action, turns it into an index for this event, then hands the event
 * to the base class, which reads positions through getActiveX and getActiveY using that index.
 */
package com.seltatra.lib.media.ui.widget.photoview.m;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PointerTrackingDetector extends TouchGestureDetector {

    /**
     * INVALID_POINTER_ID means no pointer is being tracked.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of the active pointer within the current event; it is recomputed on every event before
     * the base class reads coordinates.
     */
    private int activePointerIndex = 0;

    public PointerTrackingDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        }
        catch (Exception e) {
            // Falls back to the event's first pointer when the stored index does not fit this
            // event, for example when it is -1.
            return ev.getX();
        }
    }

    @Override
    float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        }
        catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pulls the index of the lifted pointer out of the action bits; a second finger
                // going up gives index 1.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // Moving the base's last position to the new pointer keeps the next move from
                    // jumping by the distance between the two fingers.
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer, after up or cancel, the index of pointer id 0 is looked up
        // instead; findPointerIndex may return -1, which the getters' fallback absorbs.
        activePointerIndex = ev.findPointerIndex(MotionEvent.INVALID_POINTER_ID != activePointerId ? activePointerId : 0);
        try {
            super.onTouchEvent(ev);
        } catch (IllegalArgumentException iae) {
            // Invalid pointer data is ignored
        }
        // The event is reported as consumed even when the base rejected it.
        return true;
    }
}
