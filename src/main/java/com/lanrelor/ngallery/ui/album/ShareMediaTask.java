/*
 * Shares media files through the system chooser. execute shows the progress dialog and runs
 * shareFiles on the task executor. shareFiles exports each file to a local copy under the vault's
 * file system directory and builds a single or multiple share intent over those copies. On the
 * main executor it opens the chooser and reports the copies as the success result. If nothing
 * exported, it reports an error instead.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.file.exchange.LocalExchangeFile;
import com.seltatra.lib.pfs.transfer.ExportTarget;

import app.concurrent.AppExecutorsHolder;
import app.util.common.file.FileCategory;
import app.ui.StreamUtils;
import app.privatespace.VaultManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareMediaTask extends ProgressTask {

    /**
     * A raw list treated as MediaFile; shareFiles casts each element, so any other type fails
     * there.
     */
    private final List files;


    private void shareFiles(Activity activity) {
        notifyDismiss();
        ArrayList<LocalExchangeFile> cachedFiles = new ArrayList<>(files.size());
        Intent shareIntent = null;
        // export each file to a local copy that can be shared
        for (Object item : files) {
            ExchangeFile ef = ((MediaFile) item).getFile();
            File cacheDir = VaultManager.getFileSystemDir();
            // Each copy is named after its source in that directory, so two sources with the same
            // name target the same path.
            List<ExportTarget> targets = PrivateFileSystem.exportFiles(true,
                    false, new LocalExchangeFile(new File(cacheDir, ef.getName())), ef).runSession();
            LocalExchangeFile cachedFile = null;
            // An export that returns no target is skipped, so the share holds only the files that
            // exported.
            if (targets.size() != 0) {
                cachedFile = (LocalExchangeFile) targets.get(0).getDestination();
            }
            if (cachedFile != null) cachedFiles.add(cachedFile);
        }
        String fileAuthority = VaultManager.getFileSystemName();
        if (cachedFiles.size() != 0) {
            if (cachedFiles.size() == 1) {
                LocalExchangeFile file = cachedFiles.get(0);
                shareIntent = StreamUtils.createShareIntent(activity, fileAuthority, file.getFile());
                FileCategory ft = file.getType();
                if (VaultManager.isImage(ft)) {
                    shareIntent.setType("image/*");
                } else if (VaultManager.isAudioVideo(ft)) {
                    shareIntent.setType("video/*");
                }
            } else {
                boolean isMedia = false;
                ArrayList shareUris = new ArrayList(cachedFiles.size());
                for (LocalExchangeFile file : cachedFiles) {
                    shareUris.add(StreamUtils.getShareUri(activity, fileAuthority, file.getFile()));
                    if (VaultManager.isAudioVideo(file.getType())) {
                        isMedia = true;
                    }
                }
                shareIntent = StreamUtils.createMultiShareIntent(
                        fileAuthority, isMedia ? "video/*" : "image/*", shareUris);
            }
        }
        // With no exported copy, shareIntent stays null and the error is reported from the task
        // thread, without notifyCancel.
        if (shareIntent == null) {
            notifyError(new IllegalStateException(), "share failed");
        } else {
            notifyCancel();
            Intent intentToShare = shareIntent;
            AppExecutorsHolder.getAppExecutors()
                    .getMainExecutor()
                    .execute(
                            () -> {
                                activity.startActivity(
                                        Intent.createChooser(
                                                intentToShare,
                                                activity.getString(R.string.title_share_chooser)));
                                // The success payload is a new list over the cached copies,
                                // reported after the chooser is started.
                                notifySuccess(new ArrayList(cachedFiles));
                            });
        }
    }

    public ShareMediaTask(List files) {
        super();
        this.files = files;
    }

    public ShareMediaTask(MediaFile file) {
        super();
        // A single file is wrapped in a list so shareFiles treats both constructors alike.
        ArrayList files = new ArrayList();
        files.add(file);
        this.files = files;
    }

    @Override
    public void execute(Activity activity) {
        createDialog(activity);
        AppExecutorsHolder.getAppExecutors()
                .getTaskExecutor()
                .execute(() -> shareFiles(activity));
    }
}
