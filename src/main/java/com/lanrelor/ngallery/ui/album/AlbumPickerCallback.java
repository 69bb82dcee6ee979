/*
 * Continues a MoveFilesTask that has no target album once the private space has loaded. It shows
 * an AlbumPickerTask with the task's picker title and the trash album excluded, then runs
 * processFiles for the chosen album on the task executor. The picker's start and error outcomes
 * are forwarded to the owning task, and a load error is reported the same way on the main
 * executor.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import com.lanrelor.ngallery.model.Album;

import app.privatespace.ImportResultListener;
import app.privatespace.VaultManager;
import app.album.AlbumManager;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

import java.util.concurrent.Executor;

class AlbumPickerCallback implements ImportResultListener {
    final MoveFilesTask owner;

    final Activity activity;

    AlbumPickerCallback(MoveFilesTask task, Activity activity) {
        owner = task;
        this.activity = activity;
    }

    @Override
    public void onReady(AlbumManager manager) {
        AlbumPickerTask next = new AlbumPickerTask(owner.loader, owner.pickerTitle, VaultManager.getPrivateSpace().getTrashAlbum());
        next.setSuccessListener((t) -> {
            Album album = (Album) t;
            TaskExecutor exec = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
            exec.execute(() -> owner.processFiles(activity, album, owner.files));
        });
        next.setErrorListener((e, msg) -> owner.notifyError(e, msg));
        next.setStartListener(() -> owner.notifyStart());
        Executor exec = AppExecutorsHolder.getAppExecutors().getMainExecutor();
        // The picker builds and shows dialogs, so it is started on the main executor.
        exec.execute(() -> next.execute(activity));
    }

    @Override
    public void onError(String reason) {
        // A load error reaches the listeners as an error with its reason.
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() ->  owner.notifyError(new IllegalStateException(reason), reason));
    }
}
