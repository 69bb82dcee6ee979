/*
 * Wraps ExportFilesTask with a confirmation step and user feedback. execute asks the user to
 * confirm, then builds and runs an ExportFilesTask with this task's files and mode flags. The
 * inner task's dismiss, cancel and start events are forwarded unchanged. On success a snackbar
 * shows the exported count and the file system's home path before the list is passed on. On error
 * a non-cancelable dialog is shown first, and the error reaches listeners only when the user
 * confirms it.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lanrelor.ngallery.model.MediaFile;
import com.google.android.material.snackbar.Snackbar;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.privatespace.ResultDispatcher;
import app.privatespace.AlertDialogStyler;
import app.callback.ActivityTask;
import app.ui.RateUsDialog;

import java.util.List;

public class ExportGalleryTask extends ActivityTask {

    private final ResultDispatcher loader;

    private final MediaFile[] files;

    private boolean copyMode = true;

    private boolean closeTarget = false;

    public ExportGalleryTask(ResultDispatcher loader, MediaFile... files) {
        this.loader = loader;
        this.files = files;
    }

    /**
     * The list is copied into an array, so items added to or removed from the list later do not
     * change the export.
     */
    public ExportGalleryTask(ResultDispatcher loader, List<MediaFile> files) {
        this.loader = loader;
        this.files = files.toArray(new MediaFile[0]);
    }

    /**
     * A fresh ExportFilesTask is built on each confirm, so the flags are read at that moment, and
     * setCopyMode or setCloseTarget calls made before confirm take effect.
     */
    private ExportFilesTask createExportTask(final Activity lifecycle) {
        ExportFilesTask task = new ExportFilesTask(this.loader, this.files);
        // By default the export copies and the exported files are not marked temporary.
        task.setCopyMode(copyMode);
        task.setCloseTarget(closeTarget);

        task.setDismissListener(() -> this.notifyDismiss());
        task.setCancelListener(() -> this.notifyCancel());
        task.setStartListener(() -> this.notifyStart());

        task.setErrorListener((e, action) -> {
            showExportError(lifecycle, e);
        });

        task.setSuccessListener((result) -> {
            // The result is the list built by exportFiles; only its size is used in the message.
            List<?> exported = (List<?>) result;
            RateUsDialog.showSnackbar(lifecycle, VaultManager.getContext().getString(R.string.dialog_content_export_success, exported.size(), VaultManager.getMountedFileSystem().getHomePath()), Snackbar.LENGTH_INDEFINITE);
            notifySuccess(exported);
        });
        return task;
    }

    private void showExportError(Context context, Throwable e) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_title_export_fail);
        // The count is files.length, the whole request, regardless of how many files were
        // exported.
        builder.setMessage(context.getString(R.string.dialog_content_export_fail, files.length, VaultManager.getMountedFileSystem().getHomePath()));
        // Not cancelable, so the error reaches listeners only through the confirm button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            this.notifyError(e, e.getMessage());
        });
        AlertDialog alertDialog = builder.create();
        AlertDialogStyler.styleAlertDialog(context, alertDialog);
        alertDialog.show();
    }


    @Override
    public void execute(final Activity lifecycle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(lifecycle);
        builder.setTitle(R.string.export_gallery_dialog_title);
        builder.setMessage(R.string.export_gallery_dialog_message);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            createExportTask(lifecycle).execute(lifecycle);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
            // Cancel exports nothing and is reported through notifyStart.
            this.notifyStart();
        });
        AlertDialog alertDialog = builder.create();
        AlertDialogStyler.styleAlertDialog(lifecycle, alertDialog);
        alertDialog.show();
    }

    public ExportGalleryTask setCopyMode(boolean copy) {
        this.copyMode = copy;
        return this;
    }

    public ExportGalleryTask setCloseTarget(boolean closeTarget) {
        this.closeTarget = closeTarget;
        return this;
    }
}
