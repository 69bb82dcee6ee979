/*
 * Applies a name confirmed in the rename dialog. renameAlbum runs on the task executor for the
 * owner's album id, and its boolean result is delivered as success on the main executor, even when
 * it is false. Cancel is reported through notifyStart.
 */
package com.lanrelor.ngallery.ui.album;

import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;
import app.privatespace.VaultManager;

class RenameAlbumCallback implements NameInputCallback {
    final RenameAlbumTask owner;
    RenameAlbumCallback(RenameAlbumTask task) {
        owner = task;
    }

    @Override
    public void onCancel() {
        owner.notifyStart();
    }

    @Override
    public void onConfirm(String albumName) {
        TaskExecutor exec = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
        exec.execute(() -> {
            boolean renamed = VaultManager.getPrivateSpace().renameAlbum(owner.album.getId(), albumName);
            AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> owner.notifySuccess(renamed));
        });
    }
}
