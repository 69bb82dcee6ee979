/*
 * Turns a confirmed name from the album name dialog into a new album. createAlbum runs on the task
 * executor, and either its album or its IOException is delivered to the owning AlbumNameDialogTask
 * on the main executor.
 */
package com.lanrelor.ngallery.ui.album;

import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;
import app.privatespace.VaultManager;
import app.album.AlbumManager;

import com.lanrelor.ngallery.model.Album;

import java.io.IOException;

class CreateAlbumCallback implements NameInputCallback {
    final AlbumNameDialogTask owner;

    CreateAlbumCallback(AlbumNameDialogTask task) {
        owner = task;
    }

    @Override
    public void onCancel() {
        // Cancel is reported through notifyStart, the same call the other tasks in this package
        // make when the user cancels.
        owner.notifyStart();
    }

    @Override
    public void onConfirm(String albumName) {
        TaskExecutor exec = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
        exec.execute(() -> {
            AlbumManager manager = VaultManager.getPrivateSpace();
            try {
                Album album = manager.createAlbum(albumName, true);
                AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(new DeliverAlbumRunnable(this, album));
            } catch (IOException ex) {
                AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> owner.notifyError(ex, ex.getMessage()));
            }
        });
    }

}
