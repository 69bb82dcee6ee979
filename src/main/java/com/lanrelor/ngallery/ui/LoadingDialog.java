package com.lanrelor.ngallery.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Modal, indeterminate progress dialog that the user cannot dismiss.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(new ProgressBar(activity));
        // Neither the back button nor a tap outside closes it; the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
