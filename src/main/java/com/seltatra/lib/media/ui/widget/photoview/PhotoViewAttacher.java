/*
 * Turns touches on an ImageView into a display matrix, the product of a fitting base matrix and a
 * gesture matrix, set on the view after each change. onTouch feeds ScaleDragDetector, which
 * reports drags, flings and pinches back to this object, and a GestureDetector for single taps.
 * Changes pass through checkAndDisplayMatrix, which re-centres or snaps edges and records which
 * horizontal edges the photo rests on; onDrag reads that to give swipes back to the parent. A
 * fling runs as a FlingRunnable posted on the view and is stopped by the next touch down.
 */
package com.seltatra.lib.media.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.seltatra.lib.media.ui.widget.photoview.m.OnGestureListener;
import com.seltatra.lib.media.ui.widget.photoview.m.ScaleDragDetector;
import com.seltatra.lib.media.ui.widget.photoview.n.ScrollerBase;

import java.lang.ref.WeakReference;

/**
 * Shows the drawable of an ImageView fitted to the centre (base matrix) and applies the user's
 * drag, fling, pinch and rotation on top of it (supp matrix). Scale stays within 1..3; a pinch
 * below 1 springs back to 1 when the fingers lift.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    /**
     * Horizontal edges the photo rests on, set by checkAndDisplayMatrix: BOTH when it fits the
     * width, NONE when it overflows both sides.
     */
    private static final int EDGE_NONE = -1, EDGE_LEFT = 0, EDGE_RIGHT = 1, EDGE_BOTH = 2;

    public interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    /**
     * Weak reference, so the attacher does not keep the view alive; getImageView can then return
     * null, which update and checkAndDisplayMatrix test for.
     */
    private final WeakReference<ImageView> imageView;
    private final ScaleDragDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer for getScale, overwritten on every call.
     */
    private final float[] matrixValues = new float[9];
    private boolean zoomEnabled = true;
    /**
     * Starts at BOTH, so drags go back to the parent until the first check sets it.
     */
    private int scrollEdge = EDGE_BOTH;
    private OnPhotoTapListener photoTapListener;
    private OnScaleChangeListener scaleChangeListener;
    private FlingRunnable currentFling;

    public PhotoViewAttacher(ImageView view) {
        imageView = new WeakReference<>(view);
        // Replaces any touch listener the view had; setting another one later would cut the
        // attacher off.
        view.setOnTouchListener(this);
        // setImageMatrix only takes effect with the MATRIX scale type.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = new ScaleDragDetector(view.getContext());
        scaleDragDetector.setOnGestureListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e);
            }
        });
    }

    public ImageView getImageView() {
        return imageView.get();
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // The length of the first column, so rotation does not change it: a 2x zoom turned 90
        // degrees has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        zoomEnabled = zoomable;
        update();
    }

    public void setRotationTo(float degrees) {
        // setRotate replaces the whole gesture matrix, dropping zoom and pan; 450 degrees becomes
        // 90.
        suppMatrix.setRotate(degrees % 360);
        checkAndDisplayMatrix();
    }

    /**
     * Refits the drawable to the view and drops the user's zoom; called when the drawable, the
     * view's frame or the zoomable flag changes.
     */
    public void update() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        Drawable d = view.getDrawable();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        baseMatrix.reset();
        // With no drawable, a drawable without intrinsic size, or a view not yet laid out, the
        // base stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio: a 2000x1000 image in a 1000x1000 view is scaled by
            // 0.5 to 1000x500 and moved 250 down.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    public void onDrag(float dx, float dy) {
        // During a pinch the detector's drag reports are skipped, so only the scale moves the
        // photo.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // At an edge the drag goes back to the parent (e.g. a ViewPager swipes to the next page).
        ViewParent parent = getImageView().getParent();
        // The 1px thresholds mean that at the left edge only a rightward drag of at least one
        // pixel frees the parent; EDGE_NONE never does.
        if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        ImageView view = getImageView();
        currentFling = new FlingRunnable(ScrollerBase.getScroller(view.getContext()));
        currentFling.fling(view.getWidth(), view.getHeight(), (int) velocityX, (int) velocityY);
        view.post(currentFling);
    }

    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in stops only once the scale reaches 3, so it can overshoot: at 2.9 a factor of
        // 1.2 still applies and gives 3.48. Zooming out is always allowed, and the listener hears
        // each step before the matrix changes.
        if (getScale() < MAX_SCALE || scaleFactor < 1f) {
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChange(scaleFactor, focusX, focusY);
            }
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false leaves the event to the view's own handling while zoom is off or nothing
        // is shown.
        if (!zoomEnabled || ((ImageView) v).getDrawable() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getParent() != null) {
                    // Blocks the parent from taking the gesture from the first touch; onDrag
                    // releases it at an edge.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (currentFling != null) {
                    currentFling.scroller.forceFinished(true);
                    currentFling = null;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float scale = getScale();
                RectF rect = getDisplayRect();
                // Spring-back example: released at 0.5, the photo is scaled by 1 / 0.5 = 2 about
                // its centre, back to 1.
                if (scale < MIN_SCALE && rect != null) {
                    suppMatrix.postScale(MIN_SCALE / scale, MIN_SCALE / scale, rect.centerX(), rect.centerY());
                    checkAndDisplayMatrix();
                }
                break;
        }
        // Both detectors see every event, including the down and up handled above; returning true
        // keeps the stream coming here.
        scaleDragDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    // A tap with no photo tap listener counts as a click on the view.
    boolean onTap(MotionEvent e) {
        ImageView view = getImageView();
        if (photoTapListener == null) {
            return view.performClick();
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(e.getX(), e.getY())) {
            // Fractions example: a photo shown from x 100 to 500 tapped at x 300 gives (300 - 100)
            // / 400 = 0.5.
            photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
        } else {
            photoTapListener.onOutsidePhotoTap();
        }
        return true;
    }

    private Matrix getDrawMatrix() {
        // Base is applied first, then the gesture matrix, so gesture focus points and translations
        // are in view pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = getImageView().getDrawable();
        if (d == null) {
            return null;
        }
        // One shared RectF is reused, so the returned rect changes on the next call; read it
        // before calling again.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    // Keeps the photo centred where it is smaller than the view and its edges on the view's edges
    // where it is larger, then shows the result.
    private void checkAndDisplayMatrix() {
        ImageView view = getImageView();
        RectF rect = getDisplayRect();
        if (view == null) {
            return;
        }
        if (rect != null) {
            int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            float deltaX = 0, deltaY = 0;
            // Example: view 1000 high, photo 500 high with top at 100 gives deltaY = (1000 - 500)
            // / 2 - 100 = 150, putting the top at 250.
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
                scrollEdge = EDGE_BOTH;
            } else if (rect.left >= 0) {
                deltaX = -rect.left;
                scrollEdge = EDGE_LEFT;
            } else if (rect.right <= viewWidth) {
                deltaX = viewWidth - rect.right;
                scrollEdge = EDGE_RIGHT;
            } else {
                scrollEdge = EDGE_NONE;
            }
            // The correction is folded into the gesture matrix, so the next gesture starts from
            // the corrected place.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        view.setImageMatrix(getDrawMatrix());
    }

    private class FlingRunnable implements Runnable {
        final ScrollerBase scroller;
        int currentX, currentY;

        FlingRunnable(ScrollerBase scroller) {
            this.scroller = scroller;
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll position is the view's offset into the photo, the negative of the rect's left
            // and top: a left of -300 gives startX 300.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            // Where the photo fits the view on an axis, it does not move along that axis.
            boolean wide = viewWidth < rect.width(), tall = viewHeight < rect.height();
            // For a photo 3000 wide in a view 1000 wide, x runs from 0 to 2000.
            int maxX = wide ? Math.round(rect.width() - viewWidth) : startX;
            int maxY = tall ? Math.round(rect.height() - viewHeight) : startY;
            currentX = startX;
            currentY = startY;
            // If the photo fits both axes the scroller is never started.
            if (wide || tall) {
                scroller.fling(startX, startY, velocityX, velocityY,
                        wide ? 0 : startX, maxX, tall ? 0 : startY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            ImageView view = getImageView();
            if (scroller.isFinished() || view == null || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The photo moves opposite to the scroll offset, hence the reversed difference;
            // currentX and currentY hold the last applied position.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            // checkAndDisplayMatrix is bypassed, so the scroller's bounds alone keep the edges in
            // view, and scrollEdge is not updated while the fling runs.
            view.setImageMatrix(getDrawMatrix());
            currentX = newX;
            currentY = newY;
            // Reposts itself each frame until the scroller finishes or the view is gone.
            view.postOnAnimation(this);
        }
    }
}
