/*
 * Import-side SafCallback whose grant dialog adapts its wording to whether the private space
 * already exists on disk. Only SAF mode shows that dialog. Confirming calls proceed, and
 * cancelling dismisses the dialog and calls stop.
 */
package app.privatespace;

import android.app.Activity;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;
import com.seltatra.lib.pfs.compat.CompatMode;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

import java.io.File;

/**
 * Handles mount results for import: clears the owner's started flag, then reports failure or
 * success. The request handler goes into the import handler slot.
 */
class ImportAccessDialogListener implements SafCallback {
    final ResultDispatcher owner;
    final Activity activity;
    final ImportCallback callback;

    ImportAccessDialogListener(ResultDispatcher owner, Activity activity, ImportCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(SafResult result) {
        owner.started = false;
        if (result != SafResult.SUCCESS) {
            if (callback != null) {
                // The message is the import error resource text, a colon and a space, then the
                // result's string form.
                String error = VaultManager.getContext().getString(R.string.err_mount_pfs_import) + ": " + result;
                callback.onFailure(error);
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestReady(ResultHandler request) {
        owner.importHandler = request;
    }

    @Override
    public void showGrantDialog(CompatMode compatMode, String path, ProceedCallback callback) {
        // only the SAF compat mode asks the user for confirmation
        if (compatMode != CompatMode.SAF) {
            callback.proceed();
            return;
        }
        // Uses the instance created in VaultManager.init, so init must have run before this dialog
        // is shown.
        PrivateFileSystem pfs = VaultManager.getFileSystem();
        String tip;
        // The configured home path is checked directly on disk. An existing file or directory
        // there selects the "exist" wording, otherwise the "grant" wording is used, and both get
        // the mount path formatted in.
        boolean fileExist = new File(pfs.getHomePath()).exists();
        if (fileExist) {
            tip = activity.getString(R.string.tip_exist_private_space_saf, path);
        } else {
            tip = activity.getString(R.string.tip_grant_private_space_saf, path);
        }
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alertDialog.setMessage(tip);
        alertDialog.setPositiveButton(R.string.text_confirm, (dialog, id) -> callback.proceed());
        alertDialog.setNegativeButton(R.string.text_cancel, (dialog, id) -> {
            dialog.dismiss();
            callback.stop();
        });
        alertDialog.create().show();
    }
}
