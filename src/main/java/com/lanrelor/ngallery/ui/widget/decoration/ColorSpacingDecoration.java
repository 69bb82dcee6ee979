/*
 * Puts gaps between grid or list items and paints them in one solid color. getItemOffsets
 * classifies each item as first or last row and column from its layout position and span count,
 * then gives inner sides half a gap and outer edges none, so edge items sit flush with the
 * RecyclerView. onDraw fills a size-tall strip under each visible child and a spacing-wide strip
 * to its right. The row and column math holds only while every item takes a single span.
 */
package com.lanrelor.ngallery.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ColorSpacingDecoration extends BaseSpacingDecoration {
    /**
     * spacing is the gap between columns and size the gap between rows; neighbours each take half.
     */
    private int spacing;
    private int size;
    private Drawable divider;


    /**
     * 颜色分割线
     *
     * @param dividerColor 分割线颜色
     * @param spacing      水平间距
     * @param size         竖直间距
     */
    public ColorSpacingDecoration(int dividerColor, int spacing, int size) {
        divider = new ColorDrawable(dividerColor);
        this.spacing = spacing;
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position, so the result follows the list as currently laid out.
        int itemPosition = parent.getChildLayoutPosition(view);

        // Any layout manager other than GridLayoutManager is treated as a single column.
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Counts all adapter items, not just visible children, so the adapter must be set.
        int childCount = parent.getAdapter().getItemCount();
        boolean isFirstRow = itemPosition < spanCount;
        boolean isLastRow;
        boolean isFirstCol;
        boolean isLastCol;
        if (spanCount == 1) {
            isLastRow = itemPosition + 1 == childCount;
        } else {
            // Rows round up: 10 items in 3 columns give 4 rows.
            int rowCount = childCount % spanCount > 0 ?
                    childCount / spanCount + 1 : childCount / spanCount;
            // Computes the item's 1-based row and compares it with rowCount. With 3 columns,
            // position 7 has remainder 8 % 3 = 2 and row (8 - 2) / 3 + 1 = 3; with 10 items,
            // position 9 has remainder 1 and row 4, so it is in the last row.
            int remainder = (itemPosition + 1) % spanCount;
            if (remainder == 0) {
                isLastRow = rowCount == (itemPosition + 1) / spanCount;
            } else {
                isLastRow = rowCount == (itemPosition + 1 - remainder) / spanCount + 1;
            }
        }
        if (spanCount == 1) {
            isFirstCol = true;
        } else {
            isFirstCol = itemPosition % spanCount == 0;
        }

        if (spanCount == 1) {
            isLastCol = true;
        } else {
            isLastCol = (itemPosition + 1) % spanCount == 0;
        }

        // Inner sides get half the gap each, outer edges get none
        if (spanCount == 1) {
            if (isFirstRow) {
                // Single column: the first item has no top gap and the last no bottom gap; a
                // one-item list takes this branch and still gets size / 2 below.
                outRect.set(0, 0, 0, size / 2);
            } else if (isLastRow) {
                outRect.set(0, size / 2, 0, 0);
            } else {
                outRect.set(0, size / 2, 0, size / 2);
            }
        } else {
            if (isFirstRow && isFirstCol) {
                // Corner and edge cases are tested before inner cells, so a one-row grid takes the
                // first-row branches. An odd spacing loses a pixel: 5 splits into 2 and 2.
                outRect.set(0, 0, spacing / 2, size / 2);
            } else if (isFirstRow && isLastCol) {
                outRect.set(spacing / 2, 0, 0, size / 2);
            } else if (isFirstRow) {
                outRect.set(spacing / 2, 0, spacing / 2, size / 2);
            } else if (isLastRow && isFirstCol) {
                outRect.set(0, size / 2, spacing / 2, 0);
            } else if (isLastRow && isLastCol) {
                outRect.set(spacing / 2, size / 2, 0, 0);
            } else if (isLastRow) {
                outRect.set(spacing / 2, size / 2, spacing / 2, 0);
            } else if (isFirstCol) {
                outRect.set(0, size / 2, spacing / 2, size / 2);
            } else if (isLastCol) {
                outRect.set(spacing / 2, size / 2, 0, size / 2);
            } else {
                outRect.set(spacing / 2, size / 2, spacing / 2, size / 2);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        // The bottom strip is size tall, enough to cover the two half gaps between rows.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int left = child.getLeft();
            final int top = child.getBottom();
            final int right = child.getRight();
            final int bottom = top + size;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();

        c.save();
        final int childrenCount = parent.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            final View child = parent.getChildAt(i);
            // A strip spacing wide and as tall as the child fills the gap to its right-hand
            // neighbour.
            final int left = child.getRight();
            final int top = child.getTop();
            final int right = left + spacing;
            final int bottom = child.getBottom();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public int getSpacing() {
        return spacing;
    }
}
