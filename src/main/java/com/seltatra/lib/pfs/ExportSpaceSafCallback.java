/*
 * Handles one storage-access grant for the export space. It stores its request handler on the
 * shared SafRequester so activity results reach it, asks the user to confirm in SAF mode before
 * the grant goes on, and at the end clears the requester's requesting flag, announces the mount on
 * success and tells the optional listener.
 */
package com.seltatra.lib.pfs;

import android.app.Activity;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.compat.CompatMode;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

class ExportSpaceSafCallback implements SafCallback {
    final SafRequester requester;
    final Activity activity;
    final OnSafResultListener callback;

    ExportSpaceSafCallback(SafRequester requester, Activity activity, OnSafResultListener callback) {
        this.requester = requester;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(SafResult result) {
        // Cleared before either branch so the requester stops forwarding activity results once
        // this request ends.
        requester.requesting = false;
        if (result != SafResult.SUCCESS) {
            if (callback != null) {
                callback.onFailure();
            }

            return;
        }

        // The mount is announced only on success and before the listener hears of it.
        PrivateFileSystem.notifyMounted();
        if (callback != null) {
            callback.onSuccess();
        }

    }

    @Override
    public void onRequestReady(ResultHandler requestCallback) {
        // Kept on the requester, whose onActivityResult and onRequestPermissionsResult forward to
        // this handler while requesting is set.
        requester.exportRequest = requestCallback;
    }

    @Override
    public void showGrantDialog(CompatMode mode, String rootPath, ProceedCallback grantHandler) {
        // Only SAF mode asks the user; other modes proceed at once.
        if (mode != CompatMode.SAF) {
            grantHandler.proceed();
            return;
        }

        final String dialMsg = PrivateFileSystem.getContext().getString(R.string.tip_grant_export_space_saf, rootPath);
        androidx.appcompat.app.AlertDialog.Builder dialBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        dialBuilder.setMessage(dialMsg);
        // Confirm lets the grant continue; cancel dismisses the dialog and calls stop instead.
        dialBuilder.setPositiveButton(R.string.text_confirm, (dialog, which) -> grantHandler.proceed());
        dialBuilder.setNegativeButton(R.string.text_cancel, (dialog, which) -> {
            dialog.dismiss();
            grantHandler.stop();
        });
        dialBuilder.create().show();
    }
}
