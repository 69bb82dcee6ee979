/*
 * Asks the user to confirm deleting a set of media files and, once confirmed, deletes them off the
 * UI thread. The positive button hands deleteFiles to the task executor. deleteFiles unlinks each
 * file from its folder item, deletes it, refreshes the modified time of each folder it touched,
 * and posts the files actually deleted to the main executor. Declining reports through notifyStart
 * instead.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;

import app.concurrent.AppExecutorsHolder;
import app.privatespace.AlertDialogStyler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeleteMediaTask extends ProgressTask {

    private final MediaFile[] files;

    public DeleteMediaTask(List files) {
        super();
        // toArray with a MediaFile[] seed stores every element into that array, so a list holding
        // anything other than MediaFile fails here with ArrayStoreException.
        this.files = (MediaFile[]) files.toArray(new MediaFile[0]);
    }

    public DeleteMediaTask(MediaFile... files) {
        super();
        this.files = files;
    }

    /**
     * Each file is detached from its album before deleteQuietly is tried. A file whose delete fails is
     * still taken out of its album but is left out of the results.
     */
    private void deleteFiles(MediaFile[] files) {
        // Listeners see notifyDismiss before the work and notifyCancel after it, then success on
        // the main executor; MoveMediaTask keeps the same order.
        notifyDismiss();
        // A set, so a folder holding several of the deleted files has its modified time updated
        // only once.
        HashSet itemsToUpdate = new HashSet<>();
        ArrayList resultFiles = new ArrayList(files.length);
        for (MediaFile f : files) {
            FolderItem dir = f.detachAlbum(null);
            if (dir != null) {
                dir.removeFile(f);
                itemsToUpdate.add(dir);
            }
            if (f.getFile().deleteQuietly()) {
                resultFiles.add(f);
            }
        }
        for (Object o : itemsToUpdate) {
            FolderItem f = (FolderItem) o;
            f.updateModifiedTime();
        }
        notifyCancel();
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> notifySuccess(resultFiles));
    }

    @Override
    public void execute(Activity activity) {
        createDialog(activity);
        AlertDialog.Builder adb =
                new AlertDialog.Builder(activity);
        // Title and message both format with the file count, e.g. 3 when three files were passed
        // in.
        adb.setTitle(activity.getString(R.string.dialog_title_remove, files.length));
        adb.setMessage(activity.getString(R.string.dialog_content_remove, files.length));
        adb.setPositiveButton(
                R.string.dialog_button_positive_remove,
                (dialog, which) -> {
                    // The deletion is queued on the task executor because it touches storage; it
                    // works on the array captured at construction.
                    dialog.dismiss();
                    AppExecutorsHolder.getAppExecutors()
                            .getTaskExecutor()
                            .execute(() -> deleteFiles(files));
                });
        adb.setNegativeButton(R.string.cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    notifyStart();
                });
        AlertDialog ad = adb.create();
        AlertDialogStyler.styleAlertDialog(activity, ad);
        ad.show();
    }
}
