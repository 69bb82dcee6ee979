/*
 * Separates the rows of a linear RecyclerView with a divider of fixed thickness, in either
 * vertical or horizontal orientation, fixed at construction. getItemOffsets reserves dividerHeight
 * pixels after each item, and onDraw fills that strip behind each visible child. The strip is
 * drawn twice: first with the theme's listDivider drawable when the theme defines one, then with a
 * solid paint in the given color, so an opaque color covers the drawable.
 */
package com.lanrelor.ngallery.ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Theme attribute read once in the constructor to get the platform list divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /*分割线高度*/
    private int dividerHeight = 2;
    private Paint paint;
    private Drawable divider;
    private int orientation;


    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation   列表方向
     * @param dividerHeight 分割线高度
     * @param dividerColor  分割线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Only the two LinearLayoutManager orientation constants are accepted; any other value
        // throws before orientation or paint are set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // The TypedArray must be recycled after reading; getDrawable yields null when the theme
        // has no listDivider, which is why onDraw checks divider for null.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        this.dividerHeight = dividerHeight;
        // Anti-aliased fill paint in the caller's color, drawn over the theme drawable.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Every child of a RecyclerView carries RecyclerView.LayoutParams, so this cast holds.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();

        //left,top,right,bottom
        outRect.set(0, 0, 0, 0);
        // Every item, the last included, gets room after it equal to dividerHeight: below it in a
        // vertical list, right of it in a horizontal one.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, dividerHeight);
        else outRect.set(0, 0, dividerHeight, 0);


    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        float left;
        float right;
        float top;
        float bottom;

        // Orientation VERTICAL draws a horizontal bar under each child across the parent width,
        // HORIZONTAL draws a vertical bar right of each child across the parent height.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // In a vertical list the bar spans the parent's width inside its left and right
            // padding, not just the child's width.
            left = parent.getPaddingLeft();
            right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The strip starts past the child's bottom margin, where the offset from
                // getItemOffsets sits; a child ending at y=200 with a 4px bottom margin and
                // dividerHeight 2 gets a bar from 204 to 206.
                top = child.getBottom() + layoutParams.bottomMargin;
                bottom = top + dividerHeight;
                if (divider != null) {
                    // The drawable needs int bounds, so the floats are truncated here, while
                    // drawRect below keeps the float values.
                    divider.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);

                }
            }
        } else {
            top = parent.getPaddingTop();
            bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Horizontal case: the strip starts past the child's right margin, is
                // dividerHeight wide and spans the parent's height inside its top and bottom
                // padding.
                left = child.getRight() + layoutParams.rightMargin;
                right = left + dividerHeight;
                if (divider != null) {
                    divider.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    divider.draw(c);
                }
                //绘制分隔线
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);

                }
            }
        }

    }
}
