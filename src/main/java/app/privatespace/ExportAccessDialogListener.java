/*
 * Mount callback for the export flow, handed to the private file system as a SafCallback. The file
 * system may ask it to show a grant dialog, passes it a request handler to keep, and finally
 * reports a SafResult. That result becomes a success or failure on the ImportCallback, with the
 * failure text built from a string resource.
 */
package app.privatespace;

import android.app.Activity;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;
import com.seltatra.lib.pfs.compat.CompatMode;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

/**
 * Handles mount results for export; the request handler goes into the export handler slot.
 */
class ExportAccessDialogListener implements SafCallback {
    final ResultDispatcher owner;
    final Activity activity;
    final ImportCallback callback;

    ExportAccessDialogListener(ResultDispatcher owner, Activity activity, ImportCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(SafResult result) {
        // Reset on every result, success or failure, before the callback runs, so it is cleared
        // even when callback is null.
        owner.started = false;
        if (result != SafResult.SUCCESS) {
            if (callback != null) {
                // The failure text is the resource string, a colon and a space, then the result's
                // string form.
                String error = VaultManager.getContext().getString(R.string.err_mount_pfs_export) + ": " + result;
                callback.onFailure(error);
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestReady(ResultHandler request) {
        // Uses the export slot so it does not clash with an import request.
        owner.exportHandler = request;
    }

    @Override
    public void showGrantDialog(CompatMode compatMode, String path, ProceedCallback callback) {
        // only the SAF compat mode asks the user for confirmation
        if (compatMode != CompatMode.SAF) {
            callback.proceed();
            return;
        }
        // The mount path is formatted into the message, so the user sees which location is being
        // granted.
        String tip = activity.getString(R.string.tip_grant_export_space_saf, path);
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alertDialog.setMessage(tip);
        alertDialog.setPositiveButton(R.string.text_confirm, (dialog, id) -> callback.proceed());
        // Cancel dismisses the dialog and calls stop, so the access request does not go on.
        alertDialog.setNegativeButton(R.string.text_cancel, (dialog, id) -> {
            dialog.dismiss();
            callback.stop();
        });
        alertDialog.create().show();
    }
}
