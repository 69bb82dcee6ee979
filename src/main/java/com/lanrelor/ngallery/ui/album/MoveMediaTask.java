/*
 * Moves media files into an album. With an empty selection, execute reports notifyStart and stops.
 * With no target album, it hands off to VaultManager.importSpace with a MoveToCallback. With a
 * target, it runs moveFiles on the task executor. moveFiles keeps in place a file whose
 * PrivateFile isSameAs the album folder and imports every other file into that folder's path. It
 * then detaches the sources from their old folder items, adds the sorted results to the album and
 * its cache, and refreshes modified times before posting success.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.transfer.ImportTarget;

import app.concurrent.AppExecutorsHolder;
import app.privatespace.ResultDispatcher;
import app.privatespace.VaultManager;
import app.album.MediaFileList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class MoveMediaTask extends ProgressTask {

    /**
     * Handed to VaultManager.importSpace when no target album is set.
     */
    final ResultDispatcher host;

    private final Album targetAlbum;

    // source files
    final MediaFile[] files;

    // the album argument is not used; the target is left unset
    public MoveMediaTask(ResultDispatcher host, Album album, List mediaFiles) {
        super();
        this.host = host;
        // Leaving the target null is what sends execute() into VaultManager.importSpace instead of
        // moving directly.
        this.targetAlbum = null;
        this.files = (MediaFile[]) mediaFiles.toArray(new MediaFile[0]);
    }


    // move to a folder
    public MoveMediaTask(ResultDispatcher host, Album targetAlbum, MediaFile... mediaFiles) {
        this.host = host;
        this.targetAlbum = targetAlbum;
        this.files = mediaFiles;
    }

    final void moveFiles(Album album, MediaFile[] files) {
        notifyDismiss();
        PrivateFile privateFile;
        HashSet itemsToUpdate = new HashSet<>();
        ArrayList<MediaFile> resultFiles = new ArrayList<>(files.length);
        // files that have to be imported into the album's folder
        LinkedList<ExchangeFile> filesToImport = new LinkedList<>();
        for (MediaFile mediaFile : files) {
            ExchangeFile exchangeFile = mediaFile.getFile();
            // Anything that is not a PrivateFile cannot be kept in place and is queued for import.
            if (!(exchangeFile instanceof PrivateFile)) {
                filesToImport.add(exchangeFile);
                continue;
            }
            privateFile = (PrivateFile) exchangeFile;
            // A file on a different file system from the album's folder is queued for import as
            // well.
            if (!privateFile.getFileSystem().equals(album.getFolder().getFileSystem())) {
                filesToImport.add(mediaFile);
                continue;
            }
            try {
                // Only when isSameAs matches the album folder is the file reused without copying,
                // after being detached from its old folder item; any exception from the check
                // falls back to import.
                if (privateFile.isSameAs(album.getFolder())) {
                    FolderItem dirFrom = mediaFile.detachAlbum(null);
                    if (dirFrom != null) {
                        dirFrom.removeFile(mediaFile);
                        itemsToUpdate.add(dirFrom);
                    }
                    resultFiles.add(mediaFile);
                    continue;
                }
                filesToImport.add(mediaFile);
            } catch (Throwable e) {
                filesToImport.add(mediaFile);
            }
        }
        // The import session copies the queued files into the album folder's path. Each returned
        // target becomes a new MediaFile for the destination, and its source, when it is a
        // MediaFile, is detached from its old folder item.
        if (filesToImport.size() > 0) {
            for (ImportTarget target : VaultManager.getFileSystem()
                    .createImport(false, false, album.getFolder().getPath(), filesToImport.toArray(new ExchangeFile[0]))
                    .runSession()) {
                MediaFile mediaFile = new MediaFile(target.getFile());
                ExchangeFile file = target.getSource();
                if (file instanceof MediaFile) {
                    MediaFile from = (MediaFile) file;
                    FolderItem dirFrom = from.detachAlbum(null);
                    if (dirFrom != null) {
                        dirFrom.removeFile(from);
                        itemsToUpdate.add(dirFrom);
                    }
                }
                resultFiles.add(mediaFile);
            }
        }
        // Results are sorted by TIME_COMPARATOR before being added, so the album and its cache
        // receive them in that order.
        Collections.sort(resultFiles, MediaFile.TIME_COMPARATOR);
        for (MediaFile mediaFile : resultFiles) {
            album.addFile(mediaFile);
        }
        // With no results, the album's cache and modified time are left alone; the cache is only
        // extended when one is loaded.
        if (resultFiles.size() > 0) {
            MediaFileList mediaFileList = album.getCache();
            if (mediaFileList != null) {
                mediaFileList.addAll(resultFiles);
            }
            album.updateModifiedTime();
        }
        for (Object o : itemsToUpdate) {
            FolderItem f = (FolderItem) o;
            f.updateModifiedTime();
        }
        notifyCancel();
        // Success is posted to the main executor, not run on the task pool thread doing
        // the move.
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> notifySuccess(resultFiles));
    }

    @Override
    public void execute(Activity activity) {
        // An empty selection returns at once with notifyStart, with no dialog and no background
        // work.
        if (files.length == 0) {
            notifyStart();
            return;
        }
        createDialog(activity);
        if (targetAlbum == null) {
            // The MoveToCallback carries this task and the activity into the importSpace flow.
            VaultManager.importSpace(activity, host, new MoveToCallback(this, activity));
        } else {
            AppExecutorsHolder.getAppExecutors().getTaskExecutor()
                    .execute(() -> moveFiles(targetAlbum, files));
        }
    }
}
