/*
 * Forwards each ViewPager page selection to the preview activity, passing the selected position
 * unchanged.
 */
package com.seltatra.lib.pfs.ui;

import androidx.viewpager.widget.ViewPager;

class PreviewPageListener extends ViewPager.SimpleOnPageChangeListener {
    final PreviewActivity activity;

    PreviewPageListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageChanged(position);
    }
}
