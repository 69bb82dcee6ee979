package com.seltatra.hider.vault.commons.ui;

import com.seltatra.hide.gallery.vault.R;

/**
 * Attribute id arrays used with obtainStyledAttributes. Element order defines the index each value
 * is read at; res/values/public.xml keeps each array sorted by id.
 */
public final class StyleableAttrs {
    public static final int[] pinAttrs = new int[]{
            R.attr.pinMaxLength
    };

    public static final int[] fixedLengthAttrs = new int[]{
            R.attr.cellWidth,
            R.attr.pinLength,
            R.attr.linePadding,
            R.attr.lineWidth,
    };

    /**
     * UnderLinePinEditText reads these by position, 0 to 3.
     */
    public static final int[] underLineAttrs = new int[]{
            R.attr.charWidth,
            R.attr.bottomPadding,
            R.attr.horizontalPadding,
            R.attr.underlineWidth,
    };
}
