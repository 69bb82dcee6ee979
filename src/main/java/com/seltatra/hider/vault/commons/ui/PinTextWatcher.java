/*
 * Listens to SetPinActivity's PIN field and, when the typed text matches the screen's pinLength,
 * passes the whole text on to its confirm dialog.
 */
package com.seltatra.hider.vault.commons.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Opens the confirm dialog once the typed PIN reaches the screen's PIN length.
 */
class PinTextWatcher implements TextWatcher {
    final SetPinActivity activity;

    PinTextWatcher(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Equality, not at-least: the dialog opens every time the length lands on pinLength
        // exactly, including deleting back down to it.
        if (s.length() == this.activity.pinLength) {
            SetPinActivity.showConfirmDialog(this.activity, s.toString());
        }
    }
}
