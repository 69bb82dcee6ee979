/*
 * Carries the SetPinActivity whose input CancelClickListener clears and whose dialog it dismisses.
 */
package com.seltatra.hider.vault.commons.ui;

class PinCancelCallback implements DialogCancelListener {
    final SetPinActivity activity;

    PinCancelCallback(SetPinActivity activity) {
        this.activity = activity;
    }
}
