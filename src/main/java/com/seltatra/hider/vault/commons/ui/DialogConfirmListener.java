/*
 * Empty marker type for confirm callbacks; ConfirmClickListener casts it to PinConfirmCallback.
 */
package com.seltatra.hider.vault.commons.ui;

public interface DialogConfirmListener {
}
