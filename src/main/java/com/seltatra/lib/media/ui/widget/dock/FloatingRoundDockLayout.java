package com.seltatra.lib.media.ui.widget.dock;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * Dock container clipped to a circle. Its player view only shows the video: touches go to the
 * dock itself, so a tap is the dock's click.
 */
public class FloatingRoundDockLayout extends RelativeLayout {
    public FloatingRoundDockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // An oval over the full bounds; it is a circle when the layout is square.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never get touches; every touch goes to this layout's own onTouchEvent.
        return true;
    }
}
