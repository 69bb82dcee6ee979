package com.seltatra.lib.media.ui.widget.dock;

import android.content.Context;
import android.graphics.PointF;

import app.ui.DisplayUtils;

/**
 * Where the 80dp dock sits in portrait content coordinates: 16dp from the right edge, 160dp above
 * the bottom. A new point each call, since callers shift it.
 */
public final class DockPositions {
    private DockPositions() {
    }

    public static PointF getPosition(Context context) {
        // With a 720px short edge at density 2: 720 - 96dp (192px) = 528px.
        float x = DisplayUtils.getShortEdge(context) - DisplayUtils.dpToPx(context, 80 + 16);
        float y = DisplayUtils.getLongEdge(context) - DisplayUtils.dpToPx(context, 80 + 160);
        return new PointF(x, y);
    }
}
