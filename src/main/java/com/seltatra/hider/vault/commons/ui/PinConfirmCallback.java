/*
 * Holds the SetPinActivity and the entered PIN, which ConfirmClickListener stores through
 * PinCodeManager before closing the vault and finishing the activity.
 */
package com.seltatra.hider.vault.commons.ui;

class PinConfirmCallback implements DialogConfirmListener {
    final SetPinActivity activity ;
    final String password;
    final SetPinActivity activityCopy;

    PinConfirmCallback(SetPinActivity activity , String pin, SetPinActivity activityCopy) {
        this.activity = activity;
        this.password = pin;
        this.activityCopy = activityCopy;
    }
}
