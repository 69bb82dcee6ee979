/*
 * Places its visible children into a fixed grid of equal cells, filling row by row. The row and
 * column counts come from the standard rowCount and columnCount attributes. Every child carries
 * margin layout params. onLayout works out the cell size from the inner size, re-measures each
 * child to that cell less its margins, and lays it out there. Children marked GONE take no cell.
 */
package com.seltatra.hider.vault.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Custom tabular layout used for styled keypads in pin code entry. Differentiated from TableLayout
 * by providing fixed-sized cells.
 */
public class CalculatorPadLayout extends ViewGroup {
    /**
     * Number of rows contained in the table.
     */
    private int rowCount;
    /**
     * Number of columns contained in the table.
     */
    private int columnCount;

    /**
     * Create a new CalculatorPadLayout.
     *
     * @param context Application context.
     * @param attrs   XML attributes.
     */
    public CalculatorPadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new CalculatorPadLayout.
     *
     * @param context  Application context.
     * @param attrs    XML attributes.
     * @param defStyle Style.
     */
    public CalculatorPadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                new int[]{android.R.attr.rowCount, android.R.attr.columnCount},
                defStyle,
                0);
        // Both counts fall back to 1 when the attribute is absent and must stay positive, because
        // onLayout divides by them.
        rowCount = a.getInt(0, 1);
        columnCount = a.getInt(1, 1);

        // The TypedArray is returned to the framework once both values are read; it must not be
        // used afterwards.
        a.recycle();

    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only margin params are accepted, because onLayout casts every child's params to
        // MarginLayoutParams; the three generate methods below ensure children get that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // False makes a child's pressed state show at once, instead of after the short delay used
        // for children of scrolling containers.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        final int width = r - l - paddingLeft - paddingRight;
        final int height = b - t - paddingTop - paddingBottom;

        // Integer division truncates. For example, 1000 px of inner width over 3 columns gives 333
        // px cells, and the leftover 1 px stays empty at the right.
        final int cellWidth = Math.round(width) / columnCount;
        final int cellHeight = Math.round(height) / rowCount;

        int currentRow = 0, currentColumn = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                final int leftPos;
                final int topPos;
                final int rightPos;
                final int bottomPos;

                // Example: with 10 px top padding, 4 px top and bottom margins and 200 px cells, a
                // child in row 1 gets top 214 and bottom 406. That is 192 px, the cell less both
                // margins.
                final int updatedTop = paddingTop + lp.topMargin;
                topPos = currentRow * cellHeight + updatedTop;
                bottomPos = topPos - lp.topMargin - lp.bottomMargin + cellHeight;
                final int updatedLeft = paddingLeft + lp.leftMargin;
                leftPos = currentColumn * cellWidth + updatedLeft;
                rightPos = leftPos - lp.leftMargin - lp.rightMargin + cellWidth;

                final int newWidth = rightPos - leftPos;
                final int newHeight = bottomPos - topPos;

                // Children are re-measured only when their size differs from the cell-derived one.
                // EXACTLY specs make them fill their slot whatever they measured before.
                if (newWidth != child.getMeasuredWidth() ||
                        newHeight != child.getMeasuredHeight()) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
                }

                child.layout(leftPos, topPos, rightPos, bottomPos);
                // A column overflow adds one row through the division, then both indices wrap.
                // With 3 columns and 2 rows, the seventh visible child lands back in cell (0,0),
                // on top of the first.
                currentColumn++;
                currentRow += (currentColumn / columnCount);
                currentRow %= rowCount;
                currentColumn %= columnCount;
            }
        }
    }
}
