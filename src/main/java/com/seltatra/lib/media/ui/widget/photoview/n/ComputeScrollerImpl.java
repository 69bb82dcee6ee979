/*
 * Concrete over-scroller wrapper that completes the abstract base by delegating
 * computeScrollOffset directly to the platform OverScroller.
 */
package com.seltatra.lib.media.ui.widget.photoview.n;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ComputeScrollerImpl extends OverScrollerImpl {

    public ComputeScrollerImpl(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
