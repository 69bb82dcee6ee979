/*
 * Turns raw touch events into drag and fling callbacks, using the system's touch slop and minimum
 * fling velocity. A down event records the start position and obtains a VelocityTracker; moves
 * past the slop switch dragging on and forward each delta; an up event while dragging computes
 * velocity and may start a fling. Coordinates come from getActiveX and getActiveY, which a
 * subclass must override because the base versions throw. The listener is cast to
 * PhotoViewAttacher, so setOnGestureListener must receive one before any drag happens.
 */
package com.seltatra.lib.media.ui.widget.photoview.m;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.seltatra.lib.media.ui.widget.photoview.PhotoViewAttacher;

public class TouchGestureDetector {

    private final float minimumFlingVelocity, touchSlop;
    protected OnGestureListener listener;

    /**
     * Last pointer position; each forwarded drag delta is measured from it, and the
     * pointer-tracking subclass resets it when the active finger changes.
     */
    float lastX;
    float lastY;

    private VelocityTracker velocityTracker;
    private boolean dragging;

    public TouchGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getActiveX(MotionEvent ev) {
        // throw null raises a NullPointerException, so these reads only work through a subclass
        // override.
        throw null;
    }

    float getActiveY(MotionEvent ev) {
        throw null;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        throw null;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // The action is compared unmasked, so secondary-pointer down and up events match no case
        // and are ignored here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;
                if (!dragging) {
                    // Dragging begins once the straight-line distance reaches the slop: dx 6 and
                    // dy 8 give 10, which starts a drag when the slop is 10 or less.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    ((PhotoViewAttacher) listener).onDrag(dx, dy);

                    // The position only advances while dragging, so small moves below the slop add
                    // up against the original down position.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {

                // A tap that never passed the slop ends here without a fling.
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        // The fling test uses the faster axis, e.g. vX -1200 and vY 300 compare
                        // 1200 against the minimum; both velocities are negated before reaching
                        // onFling.
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity is greater than minimum velocity, start a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            ((PhotoViewAttacher) listener).onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    // The tracker is released on every up or cancel so the next down obtains a
                    // fresh one.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }
        }
        return true;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }
}
