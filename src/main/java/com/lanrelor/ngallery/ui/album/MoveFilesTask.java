/*
 * Brings files into an album of the vault, by move by default or by copy. execute shows a loading
 * dialog. With a given album it then runs processFiles on the task executor; without one it loads
 * the private space and lets AlbumPickerCallback ask the user for an album. processFiles imports
 * the files into the album's folder, removes moved files from their former albums, adds the new
 * entries to the target album and its cached list, saves each changed album, and delivers the
 * imported list on the main executor.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.app.PendingIntent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.file.exchange.MediaStoreExchangeFile;
import com.seltatra.lib.pfs.transfer.ImportTarget;

import app.privatespace.VaultManager;
import app.privatespace.ResultDispatcher;
import app.album.MediaFileList;
import app.common.base.mediastore.MediaDeleteRequest;
import app.util.AppUtils;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MoveFilesTask extends ProgressTask {

    /**
     * Package-private so AlbumPickerCallback can pass these files to processFiles.
     */
    final ExchangeFile[] files;

    private final Album album;

    final String pickerTitle;

    final ResultDispatcher loader;

    /**
     * false moves: sources are removed from their albums and, on Android R and later, media store
     * sources are also put in a delete request.
     */
    private boolean copyMode = false;

    private boolean overwrite = false;

    public MoveFilesTask(ResultDispatcher loader, Album album, String pickerTitle, ExchangeFile... files) {
        this.loader = loader;
        this.album = album;
        // Used as the album picker's title when no album is given.
        this.pickerTitle = pickerTitle;
        this.files = files;
    }

    public MoveFilesTask(ResultDispatcher loader, Album album, String pickerTitle, List<ExchangeFile> files) {
        this.loader = loader;
        this.album = album;
        this.pickerTitle = pickerTitle;
        this.files = files.toArray(new ExchangeFile[0]);
    }

    /**
     * Runs on the task executor. album must be non-null, because its folder path and cache are
     * used directly.
     */
    final void processFiles(Activity lifecycle, Album album, ExchangeFile[] files) {
        notifyDismiss();

        // On Android R and later in move mode, each media store source, given directly or inside a
        // MediaFile, joins one MediaDeleteRequest and gets that request as its listener. The
        // request's callback builds a MediaStore delete request for those files' URIs and starts
        // it from the activity.
        if (AppUtils.isPlatformAtLeastR() && !this.copyMode) {
            MediaDeleteRequest request = new MediaDeleteRequest((exchangeFiles, extra) -> {
                ArrayList<Uri> uris = new ArrayList<>(exchangeFiles.size());
                for (MediaStoreExchangeFile file : exchangeFiles) {
                    uris.add(file.getUri());
                }
                PendingIntent intent = MediaStore.createDeleteRequest(VaultManager.getContext().getContentResolver(), uris);
                try {
                    lifecycle.startIntentSenderForResult(intent.getIntentSender(),
                            1301,
                            null, 0, 0, 0);
                } catch (Throwable th) {
                }

            }, null);

            for (ExchangeFile file : files) {
                MediaStoreExchangeFile msef = null;
                if (file instanceof MediaStoreExchangeFile) {
                    msef = (MediaStoreExchangeFile) file;
                } else if (file instanceof MediaFile) {
                    MediaFile mf = (MediaFile) file;
                    if (mf.getFile() instanceof MediaStoreExchangeFile) {
                        msef = (MediaStoreExchangeFile) mf.getFile();
                    }
                }

                if (msef != null) {
                    // mark append;
                    request.add(msef);
                    msef.setListener(request);
                }
            }

        }


        List<ImportTarget> result = VaultManager.getFileSystem().createImport(copyMode, overwrite, album.getFolder().getPath(), files).runSession();

        HashSet<FolderItem> parents = new HashSet<>();

        ArrayList<MediaFile> imported = new ArrayList<>(result.size());
        for (ImportTarget target : result) {
            // Each import target's file is wrapped as a new MediaFile for the target album.
            MediaFile mediaFile = new MediaFile(target.getFile());
            if (!copyMode) {
                // remove the files from source folder;
                ExchangeFile src = target.getSource();
                if (src instanceof MediaFile) {
                    FolderItem sourceAlbum = ((MediaFile) src).detachAlbum(null);
                    if (sourceAlbum != null) {
                        sourceAlbum.removeFile((MediaFile) src);
                        parents.add(sourceAlbum);
                    }
                }
            }
            imported.add(mediaFile);
        }

        // Files are added to the album only after the whole loop, and the album is saved once
        // below.
        for (MediaFile mediaFile : imported) {
            album.addFile(mediaFile);
        }

        // When nothing was imported, the target album is neither changed nor saved. The cache is
        // updated only if the album already has one.
        if (imported.size() > 0) {
            MediaFileList fileList = album.getCache();
            if (fileList != null) {
                fileList.addAll(imported);
            }

            album.save();
        }

        for (FolderItem sourceAlbum : parents) {
            sourceAlbum.save();
        }

        this.notifyCancel();
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> this.notifySuccess(imported));
    }

    @Override
    public void execute(Activity lifecycle) {
        createDialog(lifecycle);
        if (album == null) {
            VaultManager.importSpace(lifecycle, loader, new AlbumPickerCallback(this, lifecycle));
        } else {
            TaskExecutor exec = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
            exec.execute(() -> processFiles(lifecycle, album, files));
        }
    }

}
