/*
 * Handles the confirm dialog's cancel button: when a cancel callback is set, it clears the PIN
 * typed in SetPinActivity and dismisses the dialog, leaving the activity open to enter a new PIN.
 */
package com.seltatra.hider.vault.commons.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PinConfirmDialog dialog;

    CancelClickListener(PinConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View vw) {
        if (this.dialog.cancelCallback != null) {
            PinCancelCallback callback = (PinCancelCallback)this.dialog.cancelCallback;
            callback.activity.pinInput.getEditableText().clear();
            callback.activity.confirmDialog.dismiss();
        }

    }
}
