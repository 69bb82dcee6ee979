/*
 * Import mount callback that never shows any UI: showGrantDialog proceeds immediately for every
 * compat mode, so it needs no Activity. Results clear the owner's started flag and map SUCCESS to
 * onSuccess and anything else to onFailure with the import error text, as the dialog-based import
 * listener does.
 */
package app.privatespace;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;
import com.seltatra.lib.pfs.compat.CompatMode;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

class ImportMountNoDialogListener implements SafCallback {
    final ResultDispatcher owner;
    final ImportCallback callback;

    ImportMountNoDialogListener(ResultDispatcher owner, ImportCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(SafResult result) {
        owner.started = false;
        if (result != SafResult.SUCCESS) {
            if (callback != null) {
                String error = VaultManager.getContext().getString(R.string.err_mount_pfs_import) + ": " + result;
                callback.onFailure(error);
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestReady(ResultHandler request) {
        // Takes the import handler slot, the same one the import dialog listener uses.
        owner.importHandler = request;
    }

    @Override
    public void showGrantDialog(CompatMode compatMode, String path, ProceedCallback callback) {
        // Proceeds even in SAF mode, where the dialog-based listeners ask the user first.
        callback.proceed();
    }
}
