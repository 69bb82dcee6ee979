/*
 * Draws a PIN field as one underline per allowed character, with each entered character centered
 * above its line. onMeasure fixes the size from the max length and the character width. onDraw
 * relies on that width to place the characters in the same cells as the lines.
 */
package com.seltatra.hider.vault.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

public class UnderLinePinEditText extends FixedLengthPinEditText {
    private float charWidth;
    private float bottomPadding;
    private float lineWidth;

    private float horizontalPadding;
    private Paint linePaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;
    public UnderLinePinEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLinePinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The indices follow the order of StyleableAttrs.underLineAttrs, so index 3 is the
        // underline width and index 2 is the horizontal padding; a missing attribute reads as 0.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.underLineAttrs, defStyle, 0);
        charWidth = a.getDimension(0, 0);
        bottomPadding = a.getDimension(1, 0);
        lineWidth = a.getDimension(3, 0);
        horizontalPadding = a.getDimension(2, 0);
        a.recycle();

        // Padding is zeroed because every drawing position is measured from the view's edges.
        setPadding(0, 0, 0, 0);

        // Both paints take the text color once, here; later color changes do not reach them.
        int color = this.getCurrentTextColor();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());

        fontMetrics = textPaint.getFontMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the EditText's own text drawing is replaced by these
        // lines and characters.
        int pinLength = getMaxLength();
        int h = View.MeasureSpec.getSize(getMeasuredHeight());
        int w = View.MeasureSpec.getSize(getMeasuredWidth());

        // Offsetting by half the stroke width keeps the line inside the view's bottom edge.
        float bottom = h - lineWidth / 2;

        for (int i = 0; i < pinLength; i++) {
            // With charWidth 40 and horizontalPadding 5, cell 1 draws its line from 45 to 75.
            float left = i * charWidth + horizontalPadding;
            float right = (i + 1) * charWidth - horizontalPadding;
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }

        float textLeft = charWidth / 2;
        float textBottom = h - bottomPadding - lineWidth / 2 - fontMetrics.descent;
        Editable content = getText();
        if (content != null) {
            for (int i = 0; i < pinLength && i < content.length(); i++) {
                String digit = Character.toString(content.charAt(i));
                // The measured width is maxLength times charWidth, so w / pinLength equals
                // charWidth; with charWidth 40, digit 2 is centered at 80 + 20 = 100.
                canvas.drawText(digit, (float) w / pinLength * i + textLeft, textBottom, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textHeight = fontMetrics.descent - fontMetrics.ascent;

        float width = getMaxLength() * charWidth;
        // With ascent -30, descent 8, bottomPadding 4 and lineWidth 2, the height is 38 + 12 = 50.
        float height = textHeight + (bottomPadding + lineWidth) * 2;

        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }
}
