package com.seltatra.hider.vault.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText dedicated to entering a fixed-length PIN code.
 */
public class FixedLengthPinEditText extends AppCompatEditText {

    /**
     * Maximum defined length of the pin code.
     */
    private int maxLength;

    /**
     * Create a new FixedLengthPinEditText.
     *
     * @param context Application context.
     * @param attrs   XML attributes.
     */
    public FixedLengthPinEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new FixedLengthPinEditText
     *
     * @param context  Application context.
     * @param attrs    XML attributes.
     * @param defStyle Style.
     */
    public FixedLengthPinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 of the attribute array is read as the maximum length.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.pinAttrs, defStyle, 0);
        maxLength = a.getInt(0, 0);
        a.recycle();
        // A missing length attribute gives 0, and the length filter then rejects all input.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
    }
}
