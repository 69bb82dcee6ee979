/*
 * Empty marker type for cancel callbacks; CancelClickListener casts it to PinCancelCallback.
 */
package com.seltatra.hider.vault.commons.ui;

public interface DialogCancelListener {
}
