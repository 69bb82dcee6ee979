/*
 * Abstract scroller that fling animation drives. It starts a fling, polls computeScrollOffset,
 * reads the current position and stops early with forceFinished.
 */
package com.seltatra.lib.media.ui.widget.photoview.n;

import android.content.Context;

/**
 * Scroller used by the attacher's fling; getScroller picks the implementation.
 */
public abstract class ScrollerBase {

    /**
     * Always returns a ComputeScrollerImpl; the context is only passed on.
     */
    public static ScrollerBase getScroller(Context context) {
        return new ComputeScrollerImpl(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
