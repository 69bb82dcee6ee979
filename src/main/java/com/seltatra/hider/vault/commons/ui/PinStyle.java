package com.seltatra.hider.vault.commons.ui;

/**
 * Visual styles for the PIN field.
 */
public enum PinStyle {
    DEFAULT,
    UNDERLINE,
    SQUARE,
    BIASLINE,
}
