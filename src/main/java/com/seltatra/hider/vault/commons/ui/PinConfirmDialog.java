/*
 * Shows a two-button dialog. Its title, message and button labels are stored by setters and
 * applied only in onCreate, so they must be set before the first show. Clicks go to
 * ConfirmClickListener and CancelClickListener, which use package access to read the stored
 * callbacks and the fingerprint checkbox. Touches outside the dialog do not dismiss it.
 */
package com.seltatra.hider.vault.commons.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.hider.vault.commons.BiometricHelper;

public class PinConfirmDialog extends Dialog {
    CheckBox fingerprintCheckBox;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;
    private TextView messageView;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    DialogConfirmListener confirmCallback;
    DialogCancelListener cancelCallback;

    public void setTitleText(String text) {
        this.title = text;
    }

    public void setMessageText(String text) {
        this.message = text;
    }

    /**
     * A null label keeps the layout's text, but the callback is always replaced; a null callback
     * makes the button do nothing.
     */
    public void setConfirmButton(String text, DialogConfirmListener callback) {
        if (text != null) {
            this.confirmText = text;
        }

        this.confirmCallback = callback;
    }

    public void setCancelButton(String text, DialogCancelListener callback) {
        if (text != null) {
            this.cancelText = text;
        }

        this.cancelCallback = callback;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.layout_dialog_ping);
        fingerprintCheckBox = findViewById(R.id.cb_use_fingerprint);
        // When fingerprint is unavailable, the box is hidden and forced off, so the confirm
        // handler records fingerprint as disabled.
        if(!BiometricHelper.isFingerprintAvailable(getContext())){
            fingerprintCheckBox.setChecked(false);
            fingerprintCheckBox.setVisibility(View.GONE);
        }
        this.setCanceledOnTouchOutside(false);
        this.confirmButton = findViewById(R.id.yes);
        this.cancelButton = findViewById(R.id.no);
        this.titleView = findViewById(R.id.title);
        this.messageView = findViewById(R.id.message);
        // A null field leaves the layout's default text in place.
        if (this.title != null) {
            this.titleView.setText(this.title);
        }

        if (this.message != null) {
            this.messageView.setText(this.message);
        }

        if (this.confirmText != null) {
            this.confirmButton.setText(this.confirmText);
        }

        if (this.cancelText != null) {
            this.cancelButton.setText(this.cancelText);
        }

        // Each listener holds this dialog and reads its callback fields at click time, so
        // callbacks set after onCreate still take effect.
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public PinConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
    }
}
