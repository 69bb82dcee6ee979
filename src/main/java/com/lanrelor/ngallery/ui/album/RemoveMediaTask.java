/*
 * Runs a confirmation dialog whose title and message are formatted with the file count. Declining
 * reports through notifyStart. Confirming builds a MoveMediaTask aimed at the private space's
 * Trash album and executes it with the same activity, so callers only need to listen to this task.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;

import app.callback.ActivityTask;
import app.privatespace.AlertDialogStyler;
import app.privatespace.ResultDispatcher;
import app.privatespace.VaultManager;

import java.util.List;

/**
 * Confirms, then moves the files into the Trash album. Every MoveMediaTask event is
 * forwarded to this task's own listeners.
 */
public class RemoveMediaTask extends ActivityTask {

    private final ResultDispatcher host;

    // source files
    private final MediaFile[] files;

    public RemoveMediaTask(ResultDispatcher host, List mediaFiles) {
        super();
        this.host = host;
        // Every list element must be a MediaFile, or toArray into the MediaFile[] seed throws
        // ArrayStoreException.
        this.files = (MediaFile[]) mediaFiles.toArray(new MediaFile[0]);
    }


    public RemoveMediaTask(ResultDispatcher host, MediaFile... mediaFiles) {
        this.host = host;
        this.files = mediaFiles;
    }

    /**
     * The varargs constructor is used, so the move targets the Trash album directly instead of
     * going through the import flow.
     */
    private MoveMediaTask createMoveTask() {
        MoveMediaTask task = new MoveMediaTask(
                host, VaultManager.getPrivateSpace().getTrashAlbum(), files);

        // Listeners are wired before the move task's execute is called, since that may start
        // background work immediately.
        task.setSuccessListener(data -> notifySuccess(data));
        task.setErrorListener((error, msg) -> notifyError(error, msg));
        task.setStartListener(() -> notifyStart());
        task.setDismissListener(() -> notifyDismiss());
        task.setCancelListener(() -> notifyCancel());
        return task;
    }

    @Override
    public void execute(Activity activity) {
        AlertDialog.Builder adb =
                new AlertDialog.Builder(activity);
        // The title string is resolved through VaultManager's context and the message through
        // PrivateFileSystem's; both take files.length.
        adb.setTitle(
                VaultManager.getContext()
                        .getString(R.string.dialog_title_movetotrash, files.length));
        adb.setMessage(
                PrivateFileSystem.getContext()
                        .getString(R.string.dialog_content_movetotrash, files.length));
        adb.setPositiveButton(
                R.string.dialog_button_positive_movetotrash,
                (dialog, which) -> {
                    dialog.dismiss();
                    // The move task is built only on confirmation, so a declined dialog never
                    // touches the Trash album.
                    createMoveTask().execute(activity);
                });
        adb.setNegativeButton(R.string.cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    // Declining reports through notifyStart, the same callback MoveMediaTask sends
                    // for an empty selection.
                    notifyStart();
                });
        AlertDialog ad = adb.create();
        AlertDialogStyler.styleAlertDialog(activity, ad);
        ad.show();
    }
}
