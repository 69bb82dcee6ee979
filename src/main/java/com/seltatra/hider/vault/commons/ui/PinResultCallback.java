package com.seltatra.hider.vault.commons.ui;

/**
 * Marker interface with no methods.
 */
public interface PinResultCallback {
}
