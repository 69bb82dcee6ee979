/*
 * Handles the result of an OnSafResultListener request for exporting one file from the preview
 * screen. On failure it shows a denial snackbar on the preview activity. On success it builds an
 * export task for the file into the preview activity's exportDir. When the task returns its
 * result, it shows a success or denial snackbar on safActivity, which also runs the task.
 */
package com.seltatra.lib.pfs.ui;

import android.app.Activity;

import app.callback.ActivityTask;
import app.ui.RateUsDialog;

import com.google.android.material.snackbar.Snackbar;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.OnSafResultListener;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import java.util.List;

class ExportCallback implements OnSafResultListener {
    final PreviewActivity previewActivity;
    final ExchangeFile file;
    final Activity activity;

    ExportCallback(PreviewActivity activity, ExchangeFile file, Activity safActivity) {
        this.previewActivity = activity;
        this.file = file;
        this.activity = safActivity;
    }

    @Override
    public void onFailure() {
        // Every message here stays until it is dismissed.
        RateUsDialog.showSnackbar(previewActivity, previewActivity.getString(R.string.msg_export_denied), Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public void onSuccess() {
        ActivityTask task = PrivateFileSystem.createExportTask(true, false, previewActivity.exportDir, file);
        task.setSuccessListener(result -> {
            List exportSuccess = (List) result;
            // A non-empty result list counts as an export; a null or empty list gets the same
            // denial message as onFailure. The success message is filled in with the export
            // directory's path.
            if (exportSuccess != null && exportSuccess.size() != 0) {
                RateUsDialog.showSnackbar(activity, activity.getString(R.string.msg_export_success, previewActivity.exportDir.getPath()), Snackbar.LENGTH_INDEFINITE);
            } else {
                RateUsDialog.showSnackbar(activity, activity.getString(R.string.msg_export_denied), Snackbar.LENGTH_INDEFINITE);
            }
        });

        task.execute(activity);
    }
}
