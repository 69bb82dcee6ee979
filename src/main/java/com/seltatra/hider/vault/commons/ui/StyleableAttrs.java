package com.seltatra.hider.vault.commons.ui;

/**
 * Attribute id arrays used with obtainStyledAttributes. Element order defines the index each value
 * is read at.
 */
public final class StyleableAttrs {
    public static final int[] pinAttrs = new int[]{
            2130903299
    };

    public static final int[] fixedLengthAttrs = new int[]{
            2130903240,
            2130903494,
            2130903690,
            2130903692,
    };

    /**
     * UnderLinePinEditText reads these by position, 0 to 3.
     */
    public static final int[] underLineAttrs = new int[]{
            2130903148,
            2130903149,
            2130903689,
            2130903691,
    };
}
