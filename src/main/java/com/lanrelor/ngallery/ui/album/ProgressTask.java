/*
 * Adds a loading dialog to an ActivityTask. createDialog builds the dialog, notifyDismiss shows
 * it, and cancel, start, error and success hide it before the listeners are told. Each show and
 * hide is posted to the main executor, so these calls can come from worker threads.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import com.lanrelor.ngallery.ui.LoadingDialog;
import com.seltatra.hide.gallery.vault.R;

import app.callback.ActivityTask;
import app.concurrent.AppExecutorsHolder;

public abstract class ProgressTask extends ActivityTask {
    /**
     * Null until createDialog runs; until then, showing and hiding do nothing.
     */
    private LoadingDialog dialog;

    @Override
    public void notifyCancel() {
        hideDialog();
        super.notifyCancel();
    }

    @Override
    public void notifyDismiss() {
        if (dialog != null) {
            AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
                try {
                    // A dialog that is already showing is dismissed first and then shown again.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog.show();
                } catch (Throwable th) {
                }
            });
        }
        super.notifyDismiss();
    }

    @Override
    public void notifyStart() {
        hideDialog();
        super.notifyStart();
    }

    @Override
    public void notifyError(Throwable th, String reason) {
        hideDialog();
        super.notifyError(th, reason);
    }

    @Override
    public void notifySuccess(Object result) {
        hideDialog();
        super.notifySuccess(result);
    }

    /**
     * The dismiss is posted to the main executor, so the calling thread does not matter.
     */
    protected void hideDialog() {
        if (dialog == null) {
            return;
        }
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Throwable th) {
            }
        });
    }

    public void createDialog(Activity activity) {
        dialog = new LoadingDialog(activity, R.style.CustomProgressDialog);
    }
}
