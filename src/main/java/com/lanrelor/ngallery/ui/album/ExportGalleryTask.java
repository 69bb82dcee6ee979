package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.n;
import androidx.appcompat.app.o;

import com.lanrelor.ngallery.model.MediaFile;
import com.google.android.material.snackbar.Snackbar;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.privatespace.ResultDispatcher;
import app.privatespace.AlertDialogStyler;
import app.util.AppUtils;
import app.callback.ActivityTask;
import app.ui.RateUsDialog;

import java.util.List;

/**
 * Confirms with the user, then runs an ExportFilesTask. A failure is shown in a dialog before the
 * error is passed on.
 */
public class ExportGalleryTask extends ActivityTask {

    static {
        AppUtils.makeLogTag(ExportGalleryTask.class);
    }

    private final ResultDispatcher loader;

    private final MediaFile[] files;

    private boolean showProgress = true;

    private boolean overwrite = false;

    public ExportGalleryTask(ResultDispatcher loader, MediaFile... files) {
        this.loader = loader;
        this.files = files;
    }

    public ExportGalleryTask(ResultDispatcher loader, List<MediaFile> files) {
        this.loader = loader;
        this.files = files.toArray(new MediaFile[0]);
    }

    private ExportFilesTask createExportTask(final Activity lifecycle) {
        ExportFilesTask task = new ExportFilesTask(this.loader, this.files);
        // showProgress is passed in as copyMode, and overwrite as recursive. With the defaults
        // that means copying, not recursive.
        task.setCopyMode(showProgress);
        task.setRecursive(overwrite);

        task.setDismissListener(() -> this.notifyDismiss());
        task.setCancelListener(() -> this.notifyCancel());
        task.setStartListener(() -> this.notifyStart());

        task.setErrorListener((e, action) -> {
            // Listeners are not told of the error until the user presses confirm in the failure
            // dialog.
            showExportError(VaultManager.getContext(), e);
        });

        task.setSuccessListener((result) -> {
            // ExportFilesTask always reports a List of the exported destinations.
            List<?> exported = (List<?>) result;
            // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed.
            RateUsDialog.showSnackbar(lifecycle, VaultManager.getContext().getString(R.string.dialog_content_export_success, exported.size(), VaultManager.getMountedFileSystem().getExportPath()), Snackbar.LENGTH_INDEFINITE);
            notifySuccess(exported);
        });
        return task;
    }

    private void showExportError(Context context, Throwable e) {
        n builder = new n(context);
        builder.l(R.string.dialog_title_export_fail);
        // The count is the number of files requested, not the number that failed.
        builder.h(context.getString(R.string.dialog_content_export_fail, files.length, VaultManager.getMountedFileSystem().getExportPath()));
        builder.d(false);
        builder.k(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            this.notifyError(e, e.getMessage());
        });
        o alertDialog = builder.a();
        AlertDialogStyler.styleAlertDialog(context, alertDialog);
        alertDialog.show();
    }


    @Override
    public void execute2(final Activity lifecycle) {
        n builder = new n(lifecycle);
        builder.l(R.string.export_gallery_dialog_title);
        builder.g(R.string.export_gallery_dialog_message);
        builder.k(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            createExportTask(lifecycle).execute2(lifecycle);
        });
        builder.i(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
            this.notifyStart();
        });
        o alertDialog = builder.a();
        AlertDialogStyler.styleAlertDialog(lifecycle, alertDialog);
        alertDialog.show();
    }

    public ExportGalleryTask setShowProgress(boolean show) {
        this.showProgress = show;
        return this;
    }

    public ExportGalleryTask setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }
}
