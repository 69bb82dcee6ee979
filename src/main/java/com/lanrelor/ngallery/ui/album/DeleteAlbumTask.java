/*
 * Asks the user to confirm deleting one album. On confirm, it deletes the album by id on the task
 * executor and hands the boolean result to the success listener on the main executor. Cancel is
 * reported through notifyStart.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.callback.ActivityTask;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

public class DeleteAlbumTask extends ActivityTask {

    private final Album album;
    /**
     * Kept so that a later execute on the same task can dismiss a confirmation that is still on
     * screen.
     */
    private Dialog dialog;

    public DeleteAlbumTask(Album album) {
        this.album = album;
    }

    @Override
    public void execute(Activity lifecycle) {
        // Dismisses any dialog left from an earlier execute so two confirmations never stack.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(lifecycle);
        builder.setTitle(lifecycle.getString(R.string.delete_album, album.getName()));
        builder.setMessage(R.string.check_user_sure_delete_album);
        // No explicit dismiss is needed, because the builder's buttons close the dialog
        // themselves.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            notifyStart();
        });
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            TaskExecutor exec = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
            exec.execute(() -> {
                // A false result is still delivered as success, so listeners must check the
                // boolean.
                boolean success = VaultManager.getPrivateSpace().deleteAlbum(album.getId());
                AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
                    this.notifySuccess(success);
                });
            });
        });
        Dialog dialog = builder.create();
        dialog.show();
        this.dialog = dialog;
    }
}
