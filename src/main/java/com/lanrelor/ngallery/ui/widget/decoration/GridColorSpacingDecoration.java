/*
 * Spaces grid or list items and paints the gaps in one solid color, like ColorSpacingDecoration,
 * except that outer edges get the full gap while inner sides keep half each, so edge items are
 * inset from the RecyclerView by spacing and size. getItemOffsets derives row and column from
 * layout position and span count, which holds only while every item takes one span. onDraw paints
 * a size-tall strip under each visible child and a spacing-wide strip to its right.
 */
package com.lanrelor.ngallery.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridColorSpacingDecoration extends BaseSpacingDecoration {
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
    public GridColorSpacingDecoration(int dividerColor, int spacing, int size) {
        divider = new ColorDrawable(dividerColor);
        this.spacing = spacing;
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position, so the classification follows the list as currently laid out.
        int itemPosition = parent.getChildLayoutPosition(view);

        // Any layout manager other than GridLayoutManager is treated as a single column.
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // The total comes from the adapter, not from the visible children, so an adapter must be
        // attached.
        int childCount = parent.getAdapter().getItemCount();
        boolean isFirstRow = itemPosition < spanCount;
        boolean isLastRow;
        boolean isFirstCol;
        boolean isLastCol;
        if (spanCount == 1) {
            isLastRow = itemPosition + 1 == childCount;
        } else {
            // Rows round up: 6 items in 4 columns give 2 rows.
            int rowCount = childCount % spanCount > 0 ? childCount / spanCount + 1 : childCount / spanCount;
            // Computes the 1-based row of the item: with 4 columns, position 5 has remainder 6 % 4
            // = 2 and row (6 - 2) / 4 + 1 = 2, which is the last row when there are 6 items.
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
            // Column checks use position modulo spanCount: with 4 columns, positions 0 and 4 are
            // first and 3 and 7 last.
            isFirstCol = itemPosition % spanCount == 0;
        }

        if (spanCount == 1) {
            isLastCol = true;
        } else {
            isLastCol = (itemPosition + 1) % spanCount == 0;
        }

        // Outer edges get the full gap, inner sides half of it each
        if (spanCount == 1) {
            if (isFirstRow) {
                // Single column: spacing on both sides, the first item gets size above and the
                // last size below, and a one-item list takes this branch with size / 2 below.
                outRect.set(spacing, size, spacing, size / 2);
            } else if (isLastRow) {
                outRect.set(spacing, size / 2, spacing, size);
            } else {
                outRect.set(spacing, size / 2, spacing, size / 2);
            }
        } else {
            if (isFirstRow && isFirstCol) {
                // With spacing 8 in three columns, a row reads 8, cell, 4 + 4, cell, 4 + 4, cell,
                // 8 from left to right; an odd spacing loses a pixel in each half.
                outRect.set(spacing, size, spacing / 2, size / 2);
            } else if (isFirstRow && isLastCol) {
                outRect.set(spacing / 2, size, spacing, size / 2);
            } else if (isFirstRow) {
                outRect.set(spacing / 2, size, spacing / 2, size / 2);
            } else if (isLastRow && isFirstCol) {
                outRect.set(spacing, size / 2, spacing / 2, size);
            } else if (isLastRow && isLastCol) {
                outRect.set(spacing / 2, size / 2, spacing, size);
            } else if (isLastRow) {
                outRect.set(spacing / 2, size / 2, spacing / 2, size);
            } else if (isFirstCol) {
                outRect.set(spacing, size / 2, spacing / 2, size / 2);
            } else if (isLastCol) {
                outRect.set(spacing / 2, size / 2, spacing, size / 2);
            } else {
                outRect.set(spacing / 2, size / 2, spacing / 2, size / 2);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int left = child.getLeft();
            final int top = child.getBottom();
            final int right = child.getRight();
            // The bottom strip is size tall, enough to cover the two half gaps between rows and
            // the full gap under the last row.
            final int bottom = top + size;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();

        c.save();
        final int childrenCount = parent.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            final View child = parent.getChildAt(i);
            final int left = child.getRight();
            final int top = child.getTop();
            // The strip is spacing wide, covering the two half gaps between columns and the full
            // outer gap right of the last column.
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
