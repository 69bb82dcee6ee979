/*
 * Handles the confirm button: saves the fingerprint choice from the dialog's checkbox, stores the
 * entered PIN, runs the exit hooks, then finishes SetPinActivity and dismisses the dialog. Nothing
 * happens when no confirm callback was set.
 */
package com.seltatra.hider.vault.commons.ui;

import android.view.View;

import app.util.AppUtils;
import com.seltatra.hider.vault.commons.ActivityCallbacks;
import com.seltatra.hider.vault.commons.auth.FingerprintSettings;
import com.seltatra.hider.vault.commons.auth.PinCodeManager;

class ConfirmClickListener implements View.OnClickListener {
    final PinConfirmDialog dialog;

    ConfirmClickListener(PinConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View vw) {
        if (this.dialog.confirmCallback != null) {
            // The box is unchecked whenever fingerprint is unavailable, because the dialog hides
            // and clears it in onCreate.
            FingerprintSettings.getInstance().setFingerprintEnabled(this.dialog.getContext(), this.dialog.fingerprintCheckBox.isChecked());

            // The cast assumes a PinConfirmCallback; any other DialogConfirmListener makes this
            // line throw ClassCastException.
            PinConfirmCallback callback = (PinConfirmCallback)this.dialog.confirmCallback;

            PinCodeManager.getInstance(callback.activity).setPin(callback.activity, callback.password);
            // activityCallbacks may be null, so onExit is optional. vaultListener is used without a check.
            ActivityCallbacks activityCallbacks = AppUtils.activityCallbacks;
            if (activityCallbacks != null) {
                activityCallbacks.onExit(callback.activity);
            }
            AppUtils.vaultListener.onVaultClose(callback.activity);
            callback.activity.finish();
            callback.activity.confirmDialog.dismiss();
        }

    }
}
