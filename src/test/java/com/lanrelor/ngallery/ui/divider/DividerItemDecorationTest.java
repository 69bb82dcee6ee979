/*
 * Checks that a vertical DividerItemDecoration both makes a gap under each row and paints its bar
 * inside that gap. A RecyclerView with two rows of 20 pixels is measured and laid out at 100 by
 * 200. The decoration's onDraw then runs on a Canvas that records only red rectangles. The second
 * row's top at 24 shows a 4-pixel gap under the first row (20 + 4), and the first bar spans x 0 to
 * 100 and y 20 to 24, filling that gap exactly.
 */
package com.lanrelor.ngallery.ui.divider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void verticalListGetsABarInTheGapUnderEachRow() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The assertions tie the 4 to the gap height and the red to the bar colour.
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 4, Color.RED);
        list.addItemDecoration(divider);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(context);
                // A fixed height of 20 makes the expected offsets exact numbers.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
        List<RectF> bars = new ArrayList<>();
        // Only drawRect is overridden, and only red paint is recorded, so any other drawing the
        // decoration does is ignored; the state argument is passed as null.
        divider.onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getColor() == Color.RED) bars.add(new RectF(left, top, right, bottom));
            }
        }, list, null);
        assertEquals(24, list.getChildAt(1).getTop());
        assertEquals(new RectF(0, 20, 100, 24), bars.get(0));
    }
}
