/*
 * Draws a PIN entry field as a row of cells on top of an EditText. Each frame paints a rounded
 * background and border, then decoration for each cell chosen by the style (underlines,
 * separators, squares or slashes). It then shows the entered characters as text or a bitmap, or by
 * default as dots. The view's size comes from the attribute-read cell width and pin length. Every
 * text change records whether the length grew and restarts one reusable PinInputAnimation. The
 * package-visible scale field sizes the dot being added or removed.
 */
package com.seltatra.hider.vault.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

import com.seltatra.hide.gallery.vault.R;

public class PassWordInputView extends EditText {


    /**
     * Styling applied to this layout.
     */
    private PinStyle style = PinStyle.DEFAULT;
    /**
     * Number of pin cells.
     */
    private int pinLength;
    /**
     * Pixel width of one cell. onMeasure multiplies it by pinLength for the view width, and
     * UNDERLINE and text positions step by it.
     */
    private int cellWidth = 0;
    /**
     * Underline stroke width. It also lifts the underline off the bottom edge and adds to the
     * measured height on both sides.
     */
    private int lineWidth = 9;
    /**
     * The color of line style.
     */
    private int lineColor = -1;

    /**
     * The radius determines the maximum size of the dots in "dots" style.
     */
    private int dotMaxSize = 120;
    /**
     * Trimmed from both ends of each underline, so neighbouring cells' underlines do not touch.
     */
    private int linePadding = 12;

    /**
     * Inset of the background and border rectangles.
     */
    private int padding = 1;
    /**
     * A single object that onTextChanged clears and restarts on every change.
     */
    private PinInputAnimation animation;
    /**
     * Animation duration.
     */
    private int animationDuration = 200;
    /**
     * Current length of the displayed pin.
     */
    private int digitCount;
    /**
     * True when the last change kept or grew the length; it decides which dot the scale factor
     * applies to in dot mode.
     */
    private boolean adding = true;
    private int cornerRadius;
    private Paint backgroundPaint;
    private Paint linePaint;
    private Paint textPaint;
    /**
     * The three rectangles are reused on every draw instead of being allocated per frame.
     */
    private RectF backgroundRect;
    private RectF strokeRect;
    private RectF dotRect;
    private float dotRadius;
    /**
     * When false, dots are drawn in place of the entered characters.
     */
    private boolean showingText = false;
    private int textSize;
    /**
     * When non-null, this string is drawn in every filled cell in place of the actual character.
     */
    private String customText = null;
    /**
     * If set, this bitmap replaces text rendering.
     */
    private int bitmapResId = -1;
    /**
     * Sizes the newest dot: dotRadius times scale while adding, dotRadius minus that product while
     * removing.
     */
    float scale;

    /**
     * color attributes.
     */
    private int dotFillColor = 0xFFFFFFFF;
    private int dotStrokeColor = 0xFF888888;
    private int textColor = Color.argb(155, 0, 0, 0);
    /**
     * Create a new PassWordInputView.
     *
     * @param context Context.
     * @param attrs   XML attributes.
     */
    public PassWordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 6 dp at density 2.75
     * gives 16.5 + 0.5 = 17 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Create a new PassWordInputView.
     *
     * @param context  Context.
     * @param attrs    XML attributes.
     * @param defStyle Style.
     */
    public PassWordInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        context.getColor(R.color.layout_set_pin_bg_color);

        // The indices into StyleableAttrs.fixedLengthAttrs map to 0 cell width, 1 pin length, 2
        // line padding and 3 line width. Each defaults to 0 when unset, which replaces the field
        // initialisers for lineWidth and linePadding.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.fixedLengthAttrs,
                0,
                0);

        pinLength = a.getInt(1, 0);
        cellWidth = a.getDimensionPixelSize(0, 0);
        lineWidth = a.getDimensionPixelSize(3, 0);
        linePadding = a.getDimensionPixelSize(2, 0);
        a.recycle();

        animation = new PinInputAnimation(this, null);
        animation.setDuration(animationDuration);

        cornerRadius = dpToPx(4);
        dotRadius = dpToPx(6);
        textSize = (int) getTextSize();
        digitCount = 0;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF888888);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xFFFFFFFF);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        backgroundRect = new RectF();
        strokeRect = new RectF();
        dotRect = new RectF();

        setOnLongClickListener(new ConsumingLongClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The EditText draws itself first, and everything below paints over it.
        super.onDraw(canvas);
        backgroundRect.set(padding,
                padding,
                getMeasuredWidth() - padding,
                getMeasuredHeight() - padding);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        strokeRect.set(padding,
                padding,
                getMeasuredWidth() - padding,
                getMeasuredHeight() - padding);
        if (cornerRadius != -1) {
            linePaint.setStrokeWidth(0.8f);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, linePaint);
        }
        // The paint is shared across frames and branches, so its style and colour are reset before
        // the style switch.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF888888);
        int currentDisplayedLength;
        float lineY = getMeasuredHeight() / 2f;
        // Half a cell's width, used as the offset from a cell's left edge to its centre. For
        // example, 600 px across 4 cells gives 75.
        float cellCenterX = (float) getMeasuredWidth() / pinLength / 2f;
        switch (style) {
            case UNDERLINE:
                // One underline per cell.
                linePaint.setStrokeWidth(lineWidth);
                linePaint.setColor(lineColor);
                // Each underline sits lineWidth above the bottom edge and spans its cell less
                // linePadding at each end. For example, cell 1 with 150 px cells and 12 px padding
                // runs from x 162 to 288.
                int y = getMeasuredHeight() - lineWidth;
                for (int x = 0; x < pinLength; x++) {
                    canvas.drawLine(cellWidth * x + linePadding,
                            y,
                            cellWidth * (x + 1) - linePadding,
                            y,
                            linePaint);
                }
                break;
            case DEFAULT:
                // Separators between cells.
                linePaint.setStrokeWidth(0.5f);
                // Starting from 1 draws pinLength minus one separators between cells, with none on
                // the outer edges.
                for (int x = 1; x < pinLength; x++) {
                    canvas.drawLine(getMeasuredWidth() * x / pinLength,
                            0,
                            getMeasuredWidth() * x / pinLength,
                            getMeasuredHeight(),
                            linePaint);
                }
                break;
            case SQUARE:
                // One square per cell, filled once a digit is entered.
                for (int x = 0; x < pinLength; x++) {
                    float circleCentreX = getMeasuredWidth() * x / pinLength + cellCenterX;
                    float lineYCentred = getMeasuredHeight() / 2;
                    // The square's side is the smallest of the cell width less 6, the height less
                    // 6 and dotMaxSize. For example, 600 by 100 px with 4 cells gives min(144, 94,
                    // 120) = 94.
                    final float dotFillSize = Math.min(Math.min(
                            getMeasuredWidth() / pinLength - 6,
                            getMeasuredHeight() - 6),
                            dotMaxSize);

                    dotRect.set(circleCentreX - dotFillSize / 2,
                            lineYCentred - dotFillSize / 2,
                            circleCentreX + dotFillSize / 2,
                            lineYCentred + dotFillSize / 2);

                    // Cells before the current text length are filled first. Every cell then gets
                    // the outline, so filled squares keep a border.
                    if (x < getText().toString().length()) {
                        linePaint.setStyle(Paint.Style.FILL);
                        linePaint.setColor(dotFillColor);
                        final float radius = 0.0f;

                        canvas.drawRoundRect(dotRect, radius, radius, linePaint);
                    }
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setStrokeWidth(3f);
                    linePaint.setColor(dotStrokeColor);

                    final float radius = 0.0f;
                    canvas.drawRoundRect(dotRect, radius, radius, linePaint);

                }
                break;
            case BIASLINE:
                // A slash over each empty cell.
                linePaint.setStrokeWidth(3f);
                // Slashes are drawn only from the current length onward, so a cell loses its slash
                // once a character fills it.
                currentDisplayedLength = getText().toString().length();
                for (int x = currentDisplayedLength; x < pinLength; x++) {
                    float circleCentreX = getMeasuredWidth() * x / pinLength + cellCenterX;
                    // The slash size follows the half-cell width. For 75 px it spans about 19 px
                    // across and 38 px tall, centred on the cell.
                    canvas.drawLine(circleCentreX + cellCenterX / 8,
                            getMeasuredHeight() / 2 - cellCenterX / 4,
                            circleCentreX - cellCenterX / 8,
                            getMeasuredHeight() / 2 + cellCenterX / 4,
                            linePaint);
                }

                break;

            default:
                // Do nothing
        }

        textPaint.setColor(textColor);
        if (showingText) {
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Bitmap bitmap = null;
            // Text mode walks digitCount, the length stored by onTextChanged, and places cells by
            // cellWidth rather than by measured width.
            for (int i = 0; i < digitCount; i++) {
                float circleCenterX = cellWidth * i + cellCenterX;
                if (bitmapResId != -1) {
                    float scaledHeight = 1.0f;

                    // The bitmap is decoded and scaled on the first cell only, to half a cell
                    // wide, and the same bitmap is reused for the later cells.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getContext().getResources(), bitmapResId);
                        scaledHeight = bitmap.getHeight() / bitmap.getWidth();
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (cellCenterX), (int) ((int) cellCenterX * scaledHeight), true);
                    }

                    canvas.drawBitmap(bitmap, circleCenterX - cellCenterX / 2f, lineY - scaledHeight * cellCenterX / 2f, textPaint);
                } else {
                    // The character's bounds give its height, and the baseline is shifted down by
                    // half of it to centre the glyph on lineY. customText keeps the offset
                    // measured from the real character.
                    char digit = getText().toString().charAt(i);
                    Rect r = new Rect();
                    textPaint.getTextBounds("" + digit, 0, 1, r);
                    Point p;
                    p = new Point(r.width(), r.height());
                    canvas.drawText(customText == null ? String.valueOf(digit) : customText, circleCenterX, p.y / 2f + lineY, textPaint);
                }
            }
        } else {
            float circleCenterX;
            for (int i = 0; i < pinLength; i++) {
                circleCenterX = getMeasuredWidth() * i / pinLength + cellCenterX;
                // While adding, earlier dots are full and the newest, at index digitCount minus
                // one, is drawn at the scaled radius. While removing, the dot at index digitCount
                // shrinks instead. For example, going from 3 characters to 2 draws full dots at 0
                // and 1 and a shrinking dot at 2.
                if (adding) {
                    if (i < digitCount - 1) {
                        canvas.drawCircle(circleCenterX, lineY, dotRadius, textPaint);
                    } else if (i == digitCount - 1) {
                        canvas.drawCircle(circleCenterX, lineY, dotRadius * scale, textPaint);
                    }
                } else {
                    if (i < digitCount) {
                        canvas.drawCircle(circleCenterX, lineY, dotRadius, textPaint);
                    } else if (i == digitCount) {
                        canvas.drawCircle(circleCenterX, lineY, dotRadius - (dotRadius * scale), textPaint);
                    }
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        // The measure specs are ignored. Height is the text size plus 18 + lineWidth on each side,
        // so 40 px text and 9 px lines give 40 + 54 = 94 px.
        int width = cellWidth * pinLength;
        int height = textSize + (18 + lineWidth) * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // An unchanged length also counts as adding, for example when one character replaces
        // another.
        if (text.toString().length() - digitCount >= 0) {
            adding = true;
        } else {
            adding = false;
        }
        digitCount = text.toString().length();
        // Past pinLength the stored count still updates, but no animation or invalidate is
        // triggered here.
        if (digitCount > pinLength) {
            return;
        }

        // The null check matters because the EditText constructor can report text changes before
        // this constructor creates the animation; in that case only a redraw is requested.
        if (animation != null) {
            clearAnimation();
            startAnimation(animation);
        } else {
            invalidate();
        }
    }
}
