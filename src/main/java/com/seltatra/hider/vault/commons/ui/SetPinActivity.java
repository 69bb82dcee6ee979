/*
 * Hosts the PIN setup screen: keypad buttons add digits to the underline input or delete from it,
 * a PinTextWatcher observes the text, and showConfirmDialog shows the entered PIN for
 * confirmation. Confirming stores the PIN and finishes the activity, while cancelling clears the
 * input for another try. The reset flag comes from an extra on the launching intent.
 */
package com.seltatra.hider.vault.commons.ui;

import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltatra.hide.gallery.vault.R;

public class SetPinActivity extends AppCompatActivity {
    private final static String logTag = SetPinActivity.class.getSimpleName();

    UnderLinePinEditText pinInput;
    TextView titleView;
    /**
     * Holds the current dialog so that showConfirmDialog can dismiss it and both click handlers
     * can reach it.
     */
    PinConfirmDialog confirmDialog;

    int pinLength = 0;
    private boolean resetMode = false;

    static void showConfirmDialog(SetPinActivity activity, String password) {
        // Dismissing any dialog that is showing keeps only one dialog on screen at a time.
        if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
            activity.confirmDialog.dismiss();
        }
        PinConfirmDialog dialog = new PinConfirmDialog(activity);
        activity.confirmDialog = dialog;
        dialog.setTitleText(activity.getResources().getString(R.string.set_pincode_complete_dialog_title_text));
        // The message is the entered PIN itself, so the user sees exactly what they are
        // confirming.
        dialog.setMessageText(password);
        // The same activity is passed for both activity fields.
        PinConfirmCallback confirmCallback = new PinConfirmCallback(activity, password, activity);
        dialog.setConfirmButton(activity.getResources().getString(R.string.set_pincode_dialog_confirm_text), confirmCallback);
        PinCancelCallback cancelCallback = new PinCancelCallback(activity);
        dialog.setCancelButton(activity.getResources().getString(R.string.set_pincode_dialog_cancel_text), cancelCallback);
        dialog.show();
    }

    private void appendDigit(int i) {
        pinInput.append(String.valueOf(i));
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

    /**
     * Maps keypad view ids to digits; an id that matches none of these is ignored.
     */
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.digit_0) {
            appendDigit(0);
        } else if (id == R.id.digit_1) {
            appendDigit(1);
        } else if (id == R.id.digit_2) {
            appendDigit(2);
        } else if (id == R.id.digit_3) {
            appendDigit(3);
        } else if (id == R.id.digit_4) {
            appendDigit(4);
        } else if (id == R.id.digit_5) {
            appendDigit(5);
        } else if (id == R.id.digit_6) {
            appendDigit(6);
        } else if (id == R.id.digit_7) {
            appendDigit(7);
        } else if (id == R.id.digit_8) {
            appendDigit(8);
        } else if (id == R.id.digit_9) {
            appendDigit(9);
        } else if (id == R.id.pad_del) {
            Editable editableText = pinInput.getEditableText();
            int length = editableText.length();

            // Removes only the last character, so "123" becomes "12" through delete(2, 3); an
            // empty input is left unchanged.
            if (length > 0) {
                editableText.delete(length - 1, length);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
        pinInput = findViewById(R.id.input_pwd);
        titleView = findViewById(R.id.tv_input_title);
        // The length comes from an integer resource and is formatted into the title text.
        int pinLength = getResources().getInteger(R.integer.pin_length);
        this.pinLength =pinLength;
        titleView.setText(getString(R.string.set_pin_title_info,pinLength));

        pinInput.addTextChangedListener(new PinTextWatcher(this));

        resetMode = getIntent().getBooleanExtra(PinActivityLauncher.EXTRA_KEY_RESET,false);
        Log.e(logTag,"Is ReSet"+resetMode);
    }
}
