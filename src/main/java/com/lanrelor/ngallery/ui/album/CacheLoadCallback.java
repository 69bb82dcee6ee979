/*
 * Finishes AlbumPickerTask's deferred load. Both outcomes first call notifyCancel on the task,
 * then either show the picker sheet or report an error on the main executor.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import app.privatespace.ImportResultListener;
import app.album.AlbumManager;
import app.concurrent.AppExecutorsHolder;

class CacheLoadCallback implements ImportResultListener {
    final AlbumPickerTask owner;

    final Activity activity;

    CacheLoadCallback(AlbumPickerTask task, Activity activity) {
        owner = task;
        this.activity = activity;
    }

    @Override
    public void onReady(AlbumManager manager) {
        owner.notifyCancel();
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> owner.showAlbumPicker(activity));
    }

    @Override
    public void onError(String reason) {
        owner.notifyCancel();
        // The reason passed in is not used; listeners get this fixed message instead.
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> owner.notifyError(new IllegalStateException(), "load gallery cache error"));
    }
}
