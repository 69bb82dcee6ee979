/*
 * Mount callback for browsing host storage, with the same shape as the import and export
 * listeners. A non-success SafResult becomes onFailure with the host-browse error text plus the
 * result, and success calls onSuccess. Both paths first clear the owner's started flag, and a null
 * ImportCallback just drops the outcome.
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
 * Handles mount results for host browsing; the request handler goes into the host browse handler slot.
 */
class HostBrowseAccessDialogListener implements SafCallback {
    final ResultDispatcher owner;
    final Activity activity;
    final ImportCallback callback;

    HostBrowseAccessDialogListener(ResultDispatcher owner, Activity activity, ImportCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(SafResult result) {
        owner.started = false;
        if (result != SafResult.SUCCESS) {
            if (callback != null) {
                String error = VaultManager.getContext().getString(R.string.err_mount_pfs_host_browse) + ": " + result;
                callback.onFailure(error);
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestReady(ResultHandler request) {
        // Kept apart from the import and export slots, so a pending host-browse request does not
        // overwrite theirs.
        owner.hostBrowseHandler = request;
    }

    @Override
    public void showGrantDialog(CompatMode compatMode, String path, ProceedCallback callback) {
        // only the SAF compat mode asks the user for confirmation
        if (compatMode != CompatMode.SAF) {
            callback.proceed();
            return;
        }
        // Unlike the import and export dialogs, this message takes no format argument, so the path
        // parameter is not shown. The text comes from the application context, while the dialog
        // itself still uses the activity.
        String tip = VaultManager.getContext().getString(R.string.tip_grant_any_space_saf);
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alertDialog.setMessage(tip);
        // Confirm lets the access request continue through proceed.
        alertDialog.setPositiveButton(R.string.text_confirm, (dialog, id) -> callback.proceed());
        alertDialog.setNegativeButton(R.string.text_cancel, (dialog, id) -> {
            dialog.dismiss();
            callback.stop();
        });
        alertDialog.create().show();
    }
}
