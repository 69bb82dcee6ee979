package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.file.exchange.LocalExchangeFile;
import com.seltatra.lib.pfs.transfer.ExportTarget;

import app.util.AppUtils;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.ThreadPoolTaskExecutor;
import app.util.common.file.FileCategory;
import app.ui.StreamUtils;
import app.privatespace.VaultManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Copies each file out to a local file under the vault's file-system directory, then opens a
 * chooser for one shared intent.
 */
public class ShareMediaTask extends ProgressTask {

    static {
        AppUtils.makeLogTag(ShareMediaTask.class);
    }

    private final List files;


    /**
     * Runs on the task pool. A file whose export yields no result is skipped, so the share can
     * cover fewer files than were passed in.
     */
    private void shareFiles(Activity activity) {
        notifyDismiss();
        ArrayList cachedFiles = new ArrayList(files.size());
        Object shareIntent = null;
        // export each file to a local copy that can be shared
        for (Object item : files) {
            ExchangeFile ef = ((MediaFile) item).getFile();
            File cacheDir = VaultManager.getFileSystemDir();
            LinkedList l = (LinkedList) PrivateFileSystem.exportFiles(true,
                    false, new LocalExchangeFile(new File(cacheDir, ef.getName())), ef).runSession();
            LocalExchangeFile cachedFile = null;
            if (l.size() != 0) {
                cachedFile = (LocalExchangeFile) ((ExportTarget) l.get(0)).getDestination();
            }
            if (cachedFile != null) cachedFiles.add(cachedFile);
        }
        Object intent = null;
        String fileAuthority = VaultManager.getFileSystemName();
        if (cachedFiles.size() != 0) {
            if (cachedFiles.size() == 1) {
                LocalExchangeFile file = (LocalExchangeFile) cachedFiles.get(0);
                shareIntent = StreamUtils.createShareIntent(activity, fileAuthority, file.getFile());
                FileCategory ft = file.getType();
                if (VaultManager.isImage(ft)) {
                    ((Intent) shareIntent).setType("image/*");
                } else if (VaultManager.isAudioVideo(ft)) {
                    ((Intent) shareIntent).setType("video/*");
                }
                intent = shareIntent;
            } else {
                boolean isMedia = false;
                ArrayList shareUris = new ArrayList(cachedFiles.size());
                for (LocalExchangeFile file : (ArrayList<LocalExchangeFile>) cachedFiles) {
                    shareUris.add(StreamUtils.getShareUri(activity, fileAuthority, file.getFile()));
                    if (VaultManager.isAudioVideo(file.getType())) {
                        isMedia = true;
                    }
                }
                shareIntent = StreamUtils.createMultiShareIntent(
                        fileAuthority, isMedia ? "video/*" : "image/*", shareUris);
                intent = shareIntent;
            }
        }
        // Reached when no file could be exported, including an empty input list.
        if (intent == null) {
            notifyError(new IllegalStateException(), "share failed");
        } else {
            notifyCancel();
            // An effectively final copy so the lambda can capture the intent.
            Object shareIntent2 = shareIntent;
            AppExecutorsHolder.getAppExecutors()
                    .getMainExecutor()
                    .execute(
                            () -> {
                                activity.startActivity(
                                        Intent.createChooser(
                                                (Intent) shareIntent2,
                                                activity.getString(R.string.title_share_chooser)));
                                // Success carries a copy of the exported local files, not the
                                // source media.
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
        ArrayList files = new ArrayList();
        files.add(file);
        this.files = files;
    }

    @Override
    public void execute(Activity activity) {
        createDialog(activity);
        ((ThreadPoolTaskExecutor) AppExecutorsHolder.getAppExecutors()
                .getTaskExecutor())
                .execute(() -> shareFiles(activity));
    }
}
