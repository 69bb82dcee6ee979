/*
 * Continues a MoveMediaTask once the private space has loaded. It builds an exclusion list, shows
 * an AlbumPickerTask on the main executor, and runs moveFiles for the chosen album on the task
 * executor. The picker's start and error outcomes go to the owning task, and a load failure is
 * reported on the main executor.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;

import app.privatespace.ImportResultListener;
import app.privatespace.VaultManager;
import app.album.AlbumManager;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

class MoveToCallback implements ImportResultListener {
    final MoveMediaTask owner;

    final Activity activity;

    MoveToCallback(MoveMediaTask task, Activity activity) {
        owner = task;
        this.activity = activity;
    }

    @Override
    public void onReady(AlbumManager manager) {
        // Each album that holds one of the files is excluded, so no source album can be picked.
        // Parents that are not Album instances, including null, are skipped. An album that holds
        // several files is added more than once, which the picker's id set absorbs.
        List<Album> excluded = new LinkedList<>();
        for (MediaFile mediaFile : owner.files) {
            FolderItem parent = mediaFile.getAlbum();
            if (parent instanceof Album) {
                excluded.add((Album) parent);
            }
        }
        // The trash album is always excluded as a target.
        excluded.add(VaultManager.getPrivateSpace().getTrashAlbum());
        AlbumPickerTask next = new AlbumPickerTask(owner.host, PrivateFileSystem.getContext().getString(R.string.move_to_dialog_titile), excluded);
        next.setSuccessListener((t) -> {
            Album album = (Album) t;
            TaskExecutor exec = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
            exec.execute(() -> owner.moveFiles(album, owner.files));
        });
        next.setErrorListener((e, msg) -> {
            owner.notifyError(e, msg);
        });
        next.setStartListener(() -> owner.notifyStart());
        Executor exec = AppExecutorsHolder.getAppExecutors().getMainExecutor();
        exec.execute(() -> next.execute(activity));
    }

    @Override
    public void onError(String reason) {
        // A load failure reaches the listeners as an error with its reason.
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> owner.notifyError(new IllegalStateException(reason), reason));
    }
}
