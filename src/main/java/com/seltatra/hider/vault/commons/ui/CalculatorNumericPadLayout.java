/*
 * Labels a keypad grid once it is inflated. Each direct child button is matched by id: digit
 * buttons get their digit and the decimal-point button gets a dot. Sizing and placement come from
 * CalculatorPadLayout.
 */
package com.seltatra.hider.vault.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.seltatra.hide.gallery.vault.R;

public class CalculatorNumericPadLayout extends CalculatorPadLayout {

    /**
     * Passes a zero default style so both constructors end in the same attribute-reading path of
     * the base class.
     */
    public CalculatorNumericPadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        // The base class runs first, and the children exist by the time this loop reads them.
        super.onFinishInflate();
        Button b;
        // The backwards order has no effect, since each button is labelled from its own id alone.
        // Children that are not buttons, and buttons with any other id, keep the text they were
        // inflated with.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v instanceof Button) {
                b = (Button) v;
                int id = b.getId();
                if (id == R.id.digit_0) {
                    b.setText(String.valueOf('0'));
                } else if (id == R.id.digit_1) {
                    b.setText(String.valueOf('1'));
                } else if (id == R.id.digit_2) {
                    b.setText(String.valueOf('2'));
                } else if (id == R.id.digit_3) {
                    b.setText(String.valueOf('3'));
                } else if (id == R.id.digit_4) {
                    b.setText(String.valueOf('4'));
                } else if (id == R.id.digit_5) {
                    b.setText(String.valueOf('5'));
                } else if (id == R.id.digit_6) {
                    b.setText(String.valueOf('6'));
                } else if (id == R.id.digit_7) {
                    b.setText(String.valueOf('7'));
                } else if (id == R.id.digit_8) {
                    b.setText(String.valueOf('8'));
                } else if (id == R.id.digit_9) {
                    b.setText(String.valueOf('9'));
                } else if (id == R.id.dec_point) {
                    b.setText(".");
                }
            }
        }
    }

    public CalculatorNumericPadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
}
