/*
 * Exports media files out of the vault's private file system while a loading dialog is shown.
 * execute creates the dialog and asks the ResultDispatcher for export access; ExportCallback then
 * runs exportFiles on the task executor. In move mode each exported file is also taken out of its
 * album, and each affected album is saved once. The list of destination files is the success
 * result.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.transfer.ExportTarget;

import app.privatespace.VaultManager;
import app.privatespace.ResultDispatcher;
import app.concurrent.AppExecutorsHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExportFilesTask extends ProgressTask {

    private final ResultDispatcher loader;

    final MediaFile[] files;

    /**
     * true copies; false moves, which removes each source from its album after export.
     */
    private boolean copyMode = true;

    private boolean closeTarget = false;

    static void exportFiles(ExportFilesTask task, MediaFile[] files) {
        // notifyDismiss shows the ProgressTask loading dialog, and notifyCancel below hides it
        // before success is posted.
        task.notifyDismiss();
        List<ExportTarget> result = PrivateFileSystem.createExport(task.copyMode, task.closeTarget, VaultManager.getMountedFileSystem(), files).runSession();

        // A set, so an album that lost several files is saved only once.
        HashSet<FolderItem> parents = new HashSet<>();

        ArrayList<ExchangeFile> exported = new ArrayList<>(result.size());

        for (ExportTarget target : result) {
            if (!task.copyMode) {
                // remove the files from source folder;
                ExchangeFile src = target.getSource();
                if (src instanceof MediaFile) {
                    MediaFile mediaFile = (MediaFile) src;
                    // Only files still attached to an album have an entry to remove.
                    FolderItem album = ((MediaFile) src).detachAlbum(null);
                    if (album != null) {
                        album.removeFile(mediaFile);
                        parents.add(album);
                    }
                }
            }
            ExchangeFile dest = target.getDestination();
            exported.add(dest);
        }

        for (FolderItem album : parents) {
            album.save();
        }

        task.notifyCancel();
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
            task.notifySuccess(exported);
        });
    }

    @Override
    public void execute(Activity lifecycle) {
        createDialog(lifecycle);
        loader.requestExportAccess(lifecycle, new ExportCallback(this));
    }

    public ExportFilesTask(ResultDispatcher loader, MediaFile... files) {
        this.loader = loader;
        this.files = files;
    }

    public ExportFilesTask setCopyMode(boolean copy) {
        this.copyMode = copy;
        return this;
    }

    public ExportFilesTask setCloseTarget(boolean closeTarget) {
        this.closeTarget = closeTarget;
        return this;
    }
}
