/*
 * Handles one storage-access grant for the private space: it registers its request handler on the
 * shared SafRequester, asks the user to confirm in SAF mode, and at the end clears the requester's
 * in-progress flag and tells the optional listener. Unlike the export variant it announces no
 * mount, and its dialog text depends on whether the private home already exists on disk.
 */
package com.seltatra.lib.pfs;

import android.app.Activity;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.compat.CompatMode;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

import java.io.File;

class PrivateSpaceSafCallback implements SafCallback {
    final SafRequester requester;
    final Activity activity;
    final OnSafResultListener callback;

    PrivateSpaceSafCallback(SafRequester requester, Activity activity, OnSafResultListener callback) {
        this.requester = requester;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(SafResult result) {
        // Cleared first so the requester stops forwarding activity results after this request;
        // with a null listener the outcome is simply dropped.
        requester.requesting = false;
        if (result != SafResult.SUCCESS) {
            if (callback != null) {
                callback.onFailure();
            }

            return;
        }

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onRequestReady(ResultHandler requestCallback) {
        // Kept on the requester, which forwards later activity and permission results to it while
        // requesting is set.
        requester.privateRequest = requestCallback;
    }

    @Override
    public void showGrantDialog(CompatMode mode, String rootPath, ProceedCallback grantHandler) {
        // Only SAF mode needs the user to confirm; any other mode proceeds without a dialog.
        if (mode != CompatMode.SAF) {
            grantHandler.proceed();
            return;
        }

        // Uses the existing-space message when the home directory is already on disk, otherwise
        // the grant message; both embed rootPath.
        final String dialMsg = new File(requester.privateSystem.getHomePath()).exists() ?
                PrivateFileSystem.getContext().getString(R.string.tip_exist_private_space_saf, rootPath)
                : PrivateFileSystem.getContext().getString(R.string.tip_grant_private_space_saf, rootPath);

        final androidx.appcompat.app.AlertDialog.Builder dialBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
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
