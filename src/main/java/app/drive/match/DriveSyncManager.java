/*
 * Synchronizes the vault's local albums and their media files with subfolders of an app-specific
 * folder on Google Drive, using the Play services Drive task API. startSync finds or creates that
 * app folder under the Drive root, merging same-titled duplicates, then lists its subfolders and
 * pairs them with local albums through DriveAlbumMatcher. For each pair, syncFolderEntry lets
 * ComparisonEngine choose an action; album contents then go through syncAlbumFiles,
 * DriveFileMatcher and syncFile in the same way. Steps are chained as Tasks, much of the work on
 * SyncExecutors.EXECUTOR, and a final success or failure listener sets SyncStateTracker and
 * SyncStats. The single instance holds the Drive client, app folder and context set by
 * startSyncInner, plus four lock-guarded counters that reportCounts publishes, while SyncInfoStore
 * keeps per-item records that later comparisons read.
 */
package app.drive.match;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.lanrelor.ngallery.sync.model.FileLastSyncedInfo;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.seltatra.bugreport.commons.BugReport;
import com.seltatra.bugreport.commons.BugReportBuilder;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import app.privatespace.VaultManager;
import app.album.MediaFileList;
import app.network.NetworkPolicy;
import app.settings.SyncSettings;
import app.sync.SyncExecutors;
import app.sync.SyncInfoStore;
import app.sync.SyncStats;
import app.sync.SyncStatusStore;
import app.sync.compare.ComparisonEngine;
import app.sync.compare.ComparisonInput;
import app.tracking.SyncStateTracker;
import app.util.AppUtils;
import app.util.common.file.FileCategory;
import app.ui.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DriveSyncManager {
    static final private String LOG_TAG = AppUtils.makeLogTag(DriveSyncManager.class);

    static final private String SYNC_CHANGE_KEY = "d0d-SYNC_CHANGE";

    // an already completed task, used as a no-op result
    private static Task voidTask = Tasks.forResult(null);


    /**
     * Replaced on every startSyncInner call from the given account; every Drive call in
     * mergeDuplicates, syncFile and syncFolderEntry goes through it, so none of them can run
     * before a sync has started.
     */
    private DriveResourceClient driveClient;

    private GoogleSignInAccount account;

    /**
     * Set once getRootFolder succeeds and used as the parent when the app folder has to be
     * created.
     */
    private DriveFolder rootFolder;
    /**
     * Parent of all remote album folders; set after the app folder is resolved and used by
     * syncFolderEntry when it creates a new remote folder for a local album.
     */
    private DriveFolder appFolder;

    /**
     * Eagerly created single instance; all sync state lives in its fields, so every sync started
     * through getInstance reads and writes the same client, folders, context and counters.
     */
    private static DriveSyncManager INSTANCE = new DriveSyncManager();

    /**
     * Stored by startSyncInner and read by syncFile and the count/record helpers for settings,
     * status and record stores.
     */
    private Context context;


    /**
     * Per-sync tallies, reset to zero at the start of the album phase and changed only inside
     * synchronized blocks on lock.
     */
    private int localImageCount = 0;

    private int localVideoCount = 0;

    private int remoteImageCount = 0;

    private int remoteVideoCount = 0;
    /**
     * Guards the four counters in the count, uncount and subtract helpers, which run on several
     * executor threads.
     */
    private Object lock = new Object();
    /**
     * compare returns an int action code; syncFile and syncFolderEntry handle codes 1, 2, 5, 6 and
     * 9 and throw IllegalStateException for any other value.
     */
    private ComparisonEngine comparator = new ComparisonEngine();

    /**
     * Private so that INSTANCE is the only object and all callers share its state.
     */
    private DriveSyncManager() {

    }

    /**
     * Merges entries sharing the same title. For duplicated folders the children are moved
     * into the most recently modified one and the other folders are deleted.
     *
     * @return task with the remaining metadata, one per title
     */
    private Task mergeDuplicates(List<Metadata> files) {
        // Groups the entries by title; for example titles A, B, A give A with two entries and B
        // with one.
        Map<String, List<Metadata>> duplicatesMap = new HashMap<>();

        for (Metadata file : files) {
            List<Metadata> metadataList = duplicatesMap.get(file.getTitle());

            if (metadataList == null) {
                metadataList = new ArrayList<>();
                duplicatesMap.put(file.getTitle(), metadataList);
            }

            metadataList.add(file);
        }

        List<Metadata> singleFiles = new ArrayList<>();
        List<Task<Metadata>> mergeTasks = new ArrayList<>();
        // Each group produces either one merge task or one entry in singleFiles, so the final list
        // holds exactly one entry per distinct title.
        for (List<Metadata> metadataList : duplicatesMap.values()) {
            if (metadataList.size() > 1) {//handle the duplicates

                if (metadataList.size() < 2) {
                    throw new IllegalStateException("merge files less then 2");
                }

                String name = metadataList.get(0).getTitle();
                int duplicates = metadataList.size();

                // All entries of a group must be the same kind; a mix of file and folder throws
                // synchronously, before any Drive call is made for that group.
                boolean isFolder = metadataList.get(0).isFolder();
                for (Metadata metadata : metadataList) {
                    if (metadata.isFolder() != isFolder) {
                        throw new IllegalStateException("can not merge file and folder : " + metadataList.get(0).getTitle());
                    }
                }

                // Keeps the entry with the latest modified date; because the test is strict, on
                // equal dates the first entry in list order wins, and starting at -1 lets any real
                // date replace the initial null.
                Metadata recentFile = null;
                long time = -1;
                for (Metadata metadata : metadataList) {
                    long tmpTime = metadata.getModifiedDate().getTime();
                    if (tmpTime > time) {
                        recentFile = metadata;
                        time = tmpTime;
                    }
                }

                List<Task<?>> tasks = new ArrayList<>();
                // Only duplicated folders are merged on Drive; for duplicated files no call is
                // made and only the newest entry is carried into the result.
                if (isFolder) {
                    for (Metadata metadata : metadataList) {
                        if (metadata == recentFile) {
                            //dont delete the recent one
                            continue;
                        }
                        // The set holds just the kept folder, so setParents makes it the sole
                        // parent of each moved child.
                        Set<DriveId> destinationFolders = new HashSet<>();
                        destinationFolders.add(recentFile.getDriveId());

                        // Lists the duplicate folder's children, moves each into the kept folder,
                        // and deletes the emptied duplicate only after every move succeeded.
                        Task<MetadataBuffer> task = driveClient.listChildren(metadata.getDriveId().asDriveFolder());
                        Task<Void> moveSubFolderTask = task.onSuccessTask((metadataBuffer) -> {
                            List<Task<Void>> moveTasks = new ArrayList<>();
                            for (Metadata sourceMetadata : metadataBuffer) {

                                Task<Void> moveTask = driveClient.setParents(sourceMetadata.getDriveId().asDriveResource(), destinationFolders);

                                moveTasks.add(moveTask);
                            }
                            Task<Void> moveFilesTasks = Tasks.whenAll(moveTasks);

                            return moveFilesTasks.onSuccessTask((aVoid) -> {
                                return driveClient.delete(metadata.getDriveId().asDriveResource());
                            });
                        });
                        tasks.add(moveSubFolderTask);
                    }
                }

                // Effectively final copy for the lambda; this group's task resolves to the kept
                // metadata once all its moves and deletes finish, and fails if any of them fails.
                Metadata finalRecentFile = recentFile;
                Task<Metadata> task = Tasks.whenAll(tasks).onSuccessTask((aVoid) -> {
                    return Tasks.call(() -> finalRecentFile);
                });
                mergeTasks.add(task);
            } else if (metadataList.size() == 1) {
                singleFiles.add(metadataList.get(0));
            }
        }


        // whenAllSuccess collects the kept entries in the order of mergeTasks and fails if any
        // merge failed, which fails the caller's chain as well.
        Task<List<Metadata>> mainTask = Tasks.whenAllSuccess(mergeTasks);

        // Merged entries are appended after the single ones; with an empty mergeTasks list this
        // still completes, returning just singleFiles.
        return mainTask.onSuccessTask((mergedFiles) -> {
            return Tasks.call(() -> {
                if (mergedFiles != null) {
                    singleFiles.addAll(mergedFiles);
                }
                return singleFiles;
            });
        });
    }


    /**
     * Performs one action for a pair formed by DriveFileMatcher, a remote entry and a local file
     * inside one album, and returns a task that finishes with that action; some branches throw
     * instead of returning a task (Wi-Fi rule, unknown result).
     */
    private Task syncFile(Metadata file, DriveFolder remoteFolder, PrivateFile localFile, Album albumFolder) {
        // The remote entry may be null when only a local file exists, as the null check below
        // allows.
        DriveFileState remote = new DriveFileState(file);

        PrivateFile pFolder = albumFolder.getFolder();

        // The stored record normally comes from the local file; with no local file it is looked up
        // by the remote title in the album folder, and it stays null if findChild throws.
        FileLastSyncedInfo localFileSyncedInfo = null;

        if (localFile != null) {
            localFileSyncedInfo = SyncInfoStore.getInstance().getFileSyncedInfo(context, localFile);
        } else if (file != null) {
            //see if local file delete it local
            try {
                PrivateFile localFileByTitle = PrivateFileFactory.findChild(pFolder, file.getTitle());
                localFileSyncedInfo = SyncInfoStore.getInstance().getFileSyncedInfo(context, localFileByTitle);
            } catch (PfsIOException e) {
                //nothing. localFile doesn't exist and we dont need it
            }
        }

        ComparisonInput input = new ComparisonInput(localFile, localFileSyncedInfo);


        // The returned code picks the branch below; the comparison uses both sides and the stored
        // record.
        int result = comparator.compare(remote, input);

        switch (result) {
            case 5: {
                //Upload the local file to cloud
                localFile.getAbsolutePath();
                // With the Wi-Fi-only setting on and no Wi-Fi, the upload is refused by throwing
                // before any status or Drive change is made.
                if (SyncSettings.isWifiOnly(context) && !NetworkPolicy.getInstance().isWifi()) {
                    throw new IllegalStateException("SYNC OVER WIFI ONLY AND NETWORK is NOT WIFI");
                }
                // Status 1 is set before the upload; the failure listener below sets 0, and the
                // final step sets 2 on a verified name or 0 otherwise.
                SyncStatusStore.getInstance().setFileStatus(context, localFile, 1);
                // Copying runs on EXECUTOR because it blocks while reading the local file into the
                // new Drive contents.
                return driveClient.createContents().onSuccessTask(SyncExecutors.EXECUTOR, (driveContents) -> {

                    OutputStream outputStream = driveContents.getOutputStream();

                    InputStream localFileInputStream = localFile.getInputStream();

                    // On a copy failure the contents are discarded and the exception rethrown so
                    // the task fails; the local input stream is closed in every case, while the
                    // output stream stays with driveContents for createFile.
                    try {
                        copyStream(localFileInputStream, outputStream);
                    } catch (Exception e) {
                        driveClient.discardContents(driveContents);
                        throw e;
                    } finally {
                        StreamUtils.closeQuietly(localFileInputStream);
                    }

                    // The remote file is titled with the local base name, which the final step
                    // compares against what Drive stored.
                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(localFile.getBaseName()).build();

                    return driveClient.createFile(remoteFolder, changeSet, driveContents).onSuccessTask((driveFile) -> {
                        return driveClient.getMetadata(driveFile);
                    });
                }).addOnFailureListener((e) -> {
                    SyncStatusStore.getInstance().setFileStatus(context, localFile, 0);
                    Log.e(LOG_TAG, "addRemoteFileTask upload failed " + localFile.getAbsolutePath(), e);
                }).onSuccessTask((metaData) -> {

                    // If Drive stored a different title, the new remote file is deleted and no
                    // sync record is written; on a match the record stores Drive's modified time
                    // as the baseline for later comparisons.
                    if (localFile.getBaseName().equals(metaData.getTitle())) {
                        //mark the pair of the local and remote file as synced
                        localFile.getAbsolutePath();
                        // An upload adds to the local counters only, since the initial album scan
                        // already counted this file in the remote counters.
                        countLocalFile(localFile);
                        reportCounts();
                        SyncStatusStore.getInstance().setFileStatus(context, localFile, 2);
                        return markFileSyncedTask(context, localFile, metaData.getModifiedDate().getTime());
                    } else {

                        //if the file name does not equal with the original file, delete it remotely
                        SyncStatusStore.getInstance().setFileStatus(context, localFile, 0);
                        Log.e(LOG_TAG, "addRemoteFileTask failed inconsistent name remove remote: " + localFile.getAbsolutePath());
                        return driveClient.delete(metaData.getDriveId().asDriveResource());
                    }
                });
            }

            case 2: {
                //file was deleted remote
                String localFileName = localFile.getName();

                // The local file is deleted on EXECUTOR; its name was captured first so the log
                // lines can still show it.
                return Tasks.call(SyncExecutors.EXECUTOR, () -> {
                    localFile.deleteQuietly();
                    return localFile;
                }).addOnSuccessListener(SyncExecutors.EXECUTOR, (deletedFile) -> {

                    // The start-of-sync scan counted every local file into the remote counters, so
                    // a deletion subtracts one again; for example 3 scanned images leave
                    // remoteImageCount at 2 after one is removed.
                    uncountRemoteFile(localFile);
                    albumFolder.updateMediaFile(new MediaFile(localFile));
                    albumFolder.notifyChanged();
                    reportCounts();

                    // The record is removed so a later comparison does not find a baseline for a
                    // file that no longer exists.
                    SyncInfoStore.getInstance().removeFileSyncedInfo(context, deletedFile);

                    Log.e(LOG_TAG, "remove Local file success " + localFileName);
                }).addOnFailureListener((e) -> {
                    Log.e(LOG_TAG, "remove Local file failed " + localFileName, e);
                });
            }
            case 1: {
                //download the remote file into the album
                albumFolder.getName();
                file.getTitle();
                // The same Wi-Fi-only rule as for uploads, checked before the local target file is
                // created.
                if (SyncSettings.isWifiOnly(context) && !NetworkPolicy.getInstance().isWifi()) {
                    throw new IllegalStateException("SYNC OVER WIFI ONLY AND NETWORK is NOT WIFI");
                }
                PrivateFile downloadedFile;

                // If the local child cannot be created, the pair is skipped with an already
                // completed task rather than failing the album.
                try {
                    downloadedFile = PrivateFileFactory.createChild(albumFolder.getFolder(), file.getTitle());
                } catch (PfsIOException e) {
                    return voidTask;
                }

                Task<DriveContents> openFileTask =
                        driveClient.openFile(file.getDriveId().asDriveFile(), DriveFile.MODE_READ_ONLY);

                // Reading and writing run on EXECUTOR; discardContents is called after the write
                // attempt whether or not it succeeded, and the returned task is that discard task.
                return openFileTask.onSuccessTask(SyncExecutors.EXECUTOR, (driveContents) -> {
                    InputStream in = driveContents.getInputStream();

                    boolean written = downloadedFile.write(in, false);

                    Task<Void> task = driveClient.discardContents(driveContents);

                    // A failed write turns into an IOException, so the task fails and the failure
                    // listener below removes the partial local file.
                    if (!written) {
                        throw new IOException("download failed " + file.getTitle());
                    }
                    return task;
                }).addOnSuccessListener(SyncExecutors.EXECUTOR, (aVoid) -> {
                    // A download adds to both local and remote counters, since the new file was
                    // not present at the initial scan.
                    countLocalFile(downloadedFile);
                    countRemoteFile(downloadedFile);
                    albumFolder.updateMediaFile(new MediaFile(downloadedFile));
                    reportCounts();
                    // Stores the remote modified time as the baseline; this runs synchronously on
                    // EXECUTOR inside the listener.
                    markFileSynced(context, downloadedFile, file.getModifiedDate().getTime());
                    albumFolder.getName();
                    file.getTitle();

                }).addOnFailureListener((e) -> {
                    // Also runs when discardContents itself fails, so the newly written local file
                    // is removed in that case too.
                    downloadedFile.deleteQuietly();
                    albumFolder.getName();
                    file.getTitle();
                });
            }

            case 6: {
                //delete the remote file
                albumFolder.getName();
                file.getTitle();
                // Deletes the remote file; on success the record of the local file with the same
                // title is removed, and if findChild throws there is nothing to remove.
                return driveClient.delete(file.getDriveId().asDriveFile()).addOnSuccessListener(SyncExecutors.EXECUTOR, (aVoid) -> {
                    try {
                        SyncInfoStore.getInstance().removeFileSyncedInfo(context, PrivateFileFactory.findChild(albumFolder.getFolder(), file.getTitle()));
                    } catch (PfsIOException e) {
                        //nothing. the local file doesn't exist
                    }
                    Log.e(LOG_TAG, "remote remote file success " + file.getTitle());
                }).addOnFailureListener((e) -> {
                    Log.e(LOG_TAG, "remove remote file failed " + file.getTitle(), e);
                });
            }

            case 9: {
                // Nothing to transfer; the listener counts the local file and refreshes the record
                // with the remote modified time. The returned task is voidTask itself, already
                // complete, so a whenAll over it does not wait for this listener.
                return voidTask.addOnSuccessListener(SyncExecutors.EXECUTOR, aVoid -> {
                    countLocalFile(localFile);
                    reportCounts();
                    markFileSynced(context, localFile, file.getModifiedDate().getTime());
                });
            }
            default: {
                // Codes other than 1, 2, 5, 6 and 9 are rejected by throwing rather than being
                // skipped.
                throw new IllegalStateException("UNKNOWN Compara result: " + result);
            }
        }
    }


    /**
     * Gathers the remote folder's children and hands them to syncAlbumFiles; a folder created in
     * this same sync is known to be empty, so the listing call is skipped and an empty list is
     * used.
     */
    private Task syncAlbumFolder(Metadata file, Album albumFolder, boolean remoteAlbumFolderJustCreated) {
        DriveFolder driveFolder = file.getDriveId().asDriveFolder();

        Task<Void> task;

        //check if folder just be created. if so, no any files in it
        if (remoteAlbumFolderJustCreated) {
            task = syncAlbumFiles(new ArrayList<>(), driveFolder, albumFolder);
        } else {
            // The listing callback runs on AsyncTask.THREAD_POOL_EXECUTOR; the buffer entries are
            // copied into a list before the album files are matched.
            task = driveClient.listChildren(driveFolder).onSuccessTask(AsyncTask.THREAD_POOL_EXECUTOR, (metadataBuffer) -> {

                List<Metadata> remoteFileList = new ArrayList<>();

                for (Metadata metadata : metadataBuffer) {
                    remoteFileList.add(metadata);
                }

                file.getTitle();
                remoteFileList.size();


                return syncAlbumFiles(remoteFileList, driveFolder, albumFolder);
            });
        }

        // These listeners only log; the same task is returned, so a failure still reaches the
        // caller.
        return task.addOnSuccessListener(SyncExecutors.EXECUTOR, aVoid -> {
            albumFolder.getName();
        }).addOnFailureListener((e) -> {
            Log.e(LOG_TAG, "sync files for album failed:" + albumFolder.getName(), e);
        });
    }


    /**
     * Builds the local side from the album folder's children and pairs it with the remote list;
     * the returned whenAll finishes after every pair's task and fails if any of them fails.
     */
    private Task syncAlbumFiles(List<Metadata> remoteFileList, DriveFolder driveFolder, Album albumFolder) {
        List<ExchangeFile> localFileList = new ArrayList<>();


        PrivateFile realAlbumFolder = albumFolder.getFolder();

        List<PrivateFile> childLocalFileList = realAlbumFolder.listFiles();

        // A null child list is treated as an empty album.
        if (childLocalFileList != null) {
            for (PrivateFile localFile : childLocalFileList) {
                // Files that VaultManager.isAudioVideo accepts are left out of the local side, so
                // they take part in no comparison as local files.
                if (VaultManager.isAudioVideo(localFile.getType())) {
                    //skip the audio & video files currently
                    continue;
                }
                localFileList.add(localFile);
            }
        }

        // The matcher calls back for each pair it forms and collects the tasks that syncFile
        // returns.
        DriveFileMatcher matcher = new DriveFileMatcher();

        List<Task<?>> tasks = matcher.merge(remoteFileList, localFileList, (file, localFile) -> {
            // localFileList is built only from PrivateFile objects, which this cast relies on.
            return syncFile(file, driveFolder, (PrivateFile) localFile, albumFolder);
        });

        return Tasks.whenAll(tasks).addOnSuccessListener((aVoid) -> {
            albumFolder.getName();
        }).addOnFailureListener((e) -> Log.e(LOG_TAG, "sync album failed " + albumFolder.getName(), e));
    }

    /**
     * Album-level counterpart of syncFile: compares a remote folder and a local album, either of
     * which may be absent, and returns the task for the chosen action.
     */
    private Task syncFolderEntry(Metadata file, Album albumFolder) {
        // Copied into a local so the lambdas below keep this call's context even if a later sync
        // replaces the field.
        Context context = this.context;

        FileLastSyncedInfo localFolderSyncedInfo = null;

        // The record comes from the album's folder, or, with no local album, from a vault-root
        // child found by the remote title; it stays null if findChild throws.
        if (albumFolder != null) {
            localFolderSyncedInfo = SyncInfoStore.getInstance().getFolderSyncedInfo(context, albumFolder.getFolder());
        } else if (file != null) {
            //try the file list the local file
            try {
                PrivateFile folder = PrivateFileFactory.findChild(VaultManager.getPrivateSpace().getRootFile(), file.getTitle());

                localFolderSyncedInfo = SyncInfoStore.getInstance().getFolderSyncedInfo(context, folder);
            } catch (PfsIOException e) {
                //nothing. remoteFile doesn't exist and we dont need it
            }
        }

        DriveFileState remoteFolderState = new DriveFileState(file);
        ComparisonInput localFolderInput = new ComparisonInput(albumFolder != null ? albumFolder.getFolder() : null, localFolderSyncedInfo);


        int result = comparator.compare(remoteFolderState, localFolderInput);

        switch (result) {

            // Both sides exist: the contents are synced first, and the album record is written
            // only if every file sync succeeded.
            case 9: {
                Task task = syncAlbumFolder(file, albumFolder, false);

                return task.addOnSuccessListener((aVoid) -> {
                    markAlbumSynced(context, albumFolder, file.getModifiedDate().getTime());
                });
            }

            case 1: {
                //create the local album for the remote folder
                file.getTitle();
                // The local album is created on EXECUTOR with the remote title, its record written
                // with the remote modified time, and then its contents synced with a listing since
                // the remote folder may hold files.
                return Tasks.call(SyncExecutors.EXECUTOR, () -> VaultManager.getPrivateSpace().createAlbum(file.getTitle(), false)).addOnSuccessListener(SyncExecutors.EXECUTOR, (newAlbum) -> {
                    markAlbumSynced(context, newAlbum, file.getModifiedDate().getTime());
                    newAlbum.getName();
                }).addOnFailureListener((e) -> {
                    file.getTitle();
                }).onSuccessTask(SyncExecutors.EXECUTOR, (newAlbum) -> {
                    return syncAlbumFolder(file, newAlbum, false);
                });
            }
            case 5: {
                //create the remote folder for the local album
                albumFolder.getName();
                // The remote folder carries the album's directory name (its id), the name the local
                // lookups by remote title and the stored baselines use; a rename keeps it.
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(albumFolder.getId()).build();

                // The new folder goes under appFolder; fetching its metadata supplies the stored
                // title and modified time used below.
                return driveClient.createFolder(appFolder, changeSet).onSuccessTask(SyncExecutors.EXECUTOR, (newFolder) -> {
                    return driveClient.getMetadata(newFolder);
                }).onSuccessTask(SyncExecutors.EXECUTOR, (remoteFolder) -> {
                    albumFolder.getName();
                    remoteFolder.getTitle();

                    // If Drive stored another title, the new folder is deleted and no record is
                    // written; otherwise the record is saved before the file sync, so it stays
                    // even if some uploads fail.
                    boolean equals = remoteFolder.getTitle().equals(albumFolder.getId());
                    equals &= remoteFolder.getTitle().equals(albumFolder.getId());

                    if (equals) {
                        markAlbumSynced(context, albumFolder, remoteFolder.getModifiedDate().getTime());
                        // Passing true skips listing the new, empty remote folder, so every local
                        // file is compared against no remote entry.
                        return syncAlbumFolder(remoteFolder, albumFolder, true).addOnSuccessListener(aVoid -> {
                            albumFolder.getName();
                        }).addOnFailureListener((e) -> {
                            Log.e(LOG_TAG, "addRemoteFolderTask upload folder failed " + albumFolder.getName(), e);
                        });
                    } else {
                        remoteFolder.getTitle();//to fix the name conflict
                        return driveClient.delete(remoteFolder.getDriveId().asDriveFolder());
                    }

                });
            }

            case 6: {
                //delete the remote folder
                file.getTitle();
                // Deletes the remote folder; on success the record of the vault-root child with
                // that title is removed, and if findChild throws there is nothing to remove.
                return driveClient.delete(file.getDriveId().asDriveFolder()).addOnSuccessListener(SyncExecutors.EXECUTOR, (aVoid) -> {
                    try {
                        SyncInfoStore.getInstance().removeFolderSyncedInfo(context, PrivateFileFactory.findChild(VaultManager.getPrivateSpace().getRootFile(), file.getTitle()));
                    } catch (PfsIOException e) {
                        //nothing. the local folder doesn't exist
                    }
                    Log.e(LOG_TAG, "remote remote folder success " + file.getTitle());
                }).addOnFailureListener((e) -> {
                    Log.e(LOG_TAG, "remove remote folder failed " + file.getTitle(), e);
                });
            }

            case 2: {

                albumFolder.getName();

                // The local album is deleted by its id on EXECUTOR; its image and video counts are
                // then taken back out of the remote counters added by the start-of-sync scan, and
                // its record is removed.
                return Tasks.call(SyncExecutors.EXECUTOR, () -> VaultManager.getPrivateSpace().deleteAlbum(albumFolder.getId())).addOnSuccessListener(SyncExecutors.EXECUTOR, (aVoid) -> {
                    subtractAlbumCounts(albumFolder);
                    reportCounts();
                    SyncInfoStore.getInstance().removeFolderSyncedInfo(context, albumFolder.getFolder());
                    albumFolder.getName();
                }).addOnFailureListener((e) -> {
                    Log.e(LOG_TAG, "remove Local folder failed " + albumFolder.getName(), e);
                });
            }

            default: {

                // Unknown codes throw, as in syncFile.
                throw new IllegalStateException("UNKNOWN Compara result: " + result);
            }

        }

    }


    /**
     * Counts the entries of the buffer.
     */
    private int countItems(MetadataBuffer metadataBuffer) {

        // Walks the whole buffer with its iterator and returns the number of entries; an empty
        // buffer gives 0.
        int count = 0;
        Iterator<Metadata> iterator = metadataBuffer.iterator();
        while (iterator.hasNext()) {
            Metadata metadata = iterator.next();
            metadata.getTitle();
            count++;
        }

        return count;
    }

    /**
     * Keeps only the folders.
     */
    private List<Metadata> filterFolders(List<Metadata> files) {
        // Input order is kept; an empty input gives an empty list.
        List<Metadata> folders = new ArrayList<>();
        for (Metadata metaData : files) {
            if (metaData.isFolder()) {
                folders.add(metaData);
            }
        }

        return folders;
    }

    /**
     * Returns null for a null album, otherwise a label with its name.
     */
    private String describeAlbum(Album folder) {
        String log = null;
        if (folder != null) {
            log = "AlbumFolder:" + folder.getName();
        }
        return log;
    }

    /**
     * Returns null for null metadata, otherwise a label with the folder flag and title.
     */
    private String describeMetadata(Metadata metadata) {
        String log = null;
        if (metadata != null) {
            log = "Metadata isFolder:" + metadata.isFolder() + " name:" + metadata.getTitle();
        }
        return log;
    }

    /**
     * Images go to the image counter and audio/video files to the video counter; any other type is
     * not counted.
     */
    private void countLocalFile(ExchangeFile file) {
        synchronized (lock) {
            FileCategory fileType = file.getType();

            if (VaultManager.isImage(fileType)) {
                localImageCount++;
            } else if (VaultManager.isAudioVideo(fileType)) {
                localVideoCount++;
            }
        }
    }

    /**
     * Same split as countLocalFile, applied to the remote counters.
     */
    private void countRemoteFile(ExchangeFile file) {
        synchronized (lock) {
            FileCategory fileType = file.getType();

            if (VaultManager.isImage(fileType)) {
                remoteImageCount++;
            } else if (VaultManager.isAudioVideo(fileType)) {
                remoteVideoCount++;
            }
        }
    }

    /**
     * Returns the single shared instance created at class load.
     */
    static public DriveSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called from the final failure listener of the sync chain; that listener has no executor, so
     * under the Tasks API it runs on the main thread, where the toast can be shown.
     */
    static void reportSyncFailure(Context context, Exception e) {
        SyncStateTracker.markSyncFailed(context);

        Log.e(LOG_TAG, "SYNC COMPLETE ################################# FAILED:", e);

        Toast.makeText(context, "Sync failed due to " + e.getMessage(), Toast.LENGTH_LONG).show();

        // Status 3 is set on failure, against 2 at start and 1 on success.
        SyncStats.getInstance().setStatus(3);

        BugReportBuilder bugReportBuilder = new BugReportBuilder();

        bugReportBuilder.setKind("sync_failed");

        bugReportBuilder.setThrowable(e);

        BugReport report = bugReportBuilder.build();

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        crashlytics.setCustomKey("PKG", report.pkg);
        crashlytics.setCustomKey("type", report.type);
        crashlytics.setCustomKey("PROCESS_NAME", report.processName);
        // Each extra becomes a Crashlytics custom key; the empty-string concatenation turns any
        // value into text, so a null value is recorded as "null".
        if (report.extras != null) {
            Set<String> keys = report.extras.keySet();
            for (String key : keys) {
                String value = "" + report.extras.get(key);
                crashlytics.setCustomKey(key, value);
            }
        }
        // The recorded exception comes from the bug report's error, not directly from the argument
        // e.
        Throwable exception = report.error.toThrowable();
        crashlytics.recordException(exception);
    }


    /**
     * Passes the counters in the order local video, remote video, local image, remote image.
     */
    private void reportCounts() {
        SyncStats.getInstance().updateCounts(localVideoCount, remoteVideoCount, localImageCount, remoteImageCount);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; for example 2500 bytes are written as
     * 1024, 1024 and 452. Neither stream is closed here.
     */
    private void copyStream(InputStream localFileInputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = localFileInputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }
    }

    /**
     * Removes a deleted album's image and video counts from the remote counters in one locked
     * step.
     */
    private void subtractAlbumCounts(Album albumFolder) {
        synchronized (lock) {
            remoteImageCount -= albumFolder.getImageCount();
            remoteVideoCount -= albumFolder.getVideoCount();
        }
    }


    /**
     * Inverse of countRemoteFile for a single deleted file; types that are neither image nor
     * audio/video are left alone.
     */
    private void uncountRemoteFile(ExchangeFile file) {
        synchronized (lock) {
            FileCategory fileType = file.getType();

            if (VaultManager.isImage(fileType)) {
                remoteImageCount--;
            } else if (VaultManager.isAudioVideo(fileType)) {
                remoteVideoCount--;
            }
        }
    }

    /**
     * Runs markFileSynced on EXECUTOR and completes with null, so it can end a task chain.
     */
    public Task markFileSyncedTask(Context context, PrivateFile localFile, long remoteFileLastModified) {
        return Tasks.call(SyncExecutors.EXECUTOR, () -> {
            markFileSynced(context, localFile, remoteFileLastModified);
            return null;
        });
    }

    /**
     * The record pairs the remote modified time with the current wall-clock time; later
     * comparisons read it as the file's baseline.
     */
    public void markFileSynced(Context context, PrivateFile localFile, long remoteFileLastModified) {
        FileLastSyncedInfo localFileSyncedInfo = new FileLastSyncedInfo();

        localFileSyncedInfo.setRemoteModifiedTime(remoteFileLastModified);
        localFileSyncedInfo.setLastSyncedTime(System.currentTimeMillis());

        SyncInfoStore.getInstance().saveFileSyncedInfo(context, localFile, localFileSyncedInfo);
    }

    /**
     * Same record as markFileSynced, stored against the album's folder instead of a file.
     */
    public void markAlbumSynced(Context context, Album albumFolder, long remoteFolderLastModified) {
        FileLastSyncedInfo localFileSyncedInfo = new FileLastSyncedInfo();

        localFileSyncedInfo.setRemoteModifiedTime(remoteFolderLastModified);
        localFileSyncedInfo.setLastSyncedTime(System.currentTimeMillis());

        SyncInfoStore.getInstance().saveFolderSyncedInfo(context, albumFolder.getFolder(), localFileSyncedInfo);
    }

    /**
     * Synchronizes the local albums with the folders inside the app folder on Google Drive.
     *
     * @param context
     * @param account the signed in {@link GoogleSignInAccount}
     */
    public void startSync(Context context, Object account) {
        // The account is cast, so an object that is not a GoogleSignInAccount throws
        // ClassCastException before any sync state changes.
        startSyncInner(context, (GoogleSignInAccount) account);
    }

    /**
     * Builds the whole sync as one task chain and returns at once; the outcome is reported only
     * through the final listeners.
     */
    private void startSyncInner(Context context, GoogleSignInAccount account) {

        // Drive root > app folder > album folders > media files

        SyncStats.getInstance().setStatus(2);

        // These fields are overwritten on every call and read by the helper methods for the rest
        // of this sync.
        this.context = context;
        this.account = account;
        Drive.getDriveClient(context, account);
        driveClient = Drive.getDriveResourceClient(context, account);

        //get/create app folder
        final String appFolderName = "APP_FOLDER_" + context.getPackageName();

        // Each addOnFailureListener only logs and returns the same task, so a failure at any step
        // skips all later onSuccessTask steps and reaches the final failure listener.
        driveClient.getRootFolder().addOnCompleteListener((task) -> {
            task.isSuccessful();
        }).addOnFailureListener((e) -> {
            Log.e(LOG_TAG, "get app folder failed 0", e);
        }).onSuccessTask((rootDriveFolder) -> {
            rootFolder = rootDriveFolder;
            return driveClient.listChildren(rootDriveFolder);
        }).addOnFailureListener((e) -> {
            Log.e(LOG_TAG, "get app folder failed 1", e);
        }).onSuccessTask((metadataBuffer) -> {
            int total = countItems(metadataBuffer);

            List<Metadata> targets = new ArrayList<>();

            Iterator<Metadata> iterator = metadataBuffer.iterator();

            while (iterator.hasNext()) {
                Metadata metadata = iterator.next();

                // A match needs both the exact title and a folder; same-titled files are ignored.
                boolean match = appFolderName.equals(metadata.getTitle());
                match &= metadata.isFolder();

                if (match) {
                    targets.add(metadata);
                }
            }


            // No match creates the app folder under rootFolder; otherwise duplicates are merged,
            // and since all targets share one title the result holds one entry, the kept newest
            // folder.
            if (targets.size() == 0) {
                //create the appFolder
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(appFolderName).build();
                return driveClient.createFolder(rootFolder, changeSet);
            } else {
                //handle the duplicates

                targets = filterFolders(targets);

                Task<List<Metadata>> folderTask = mergeDuplicates(targets);

                //get the appFolder folder
                return folderTask.onSuccessTask((metadataList) -> {
                    return Tasks.call(() -> metadataList.get(0).getDriveId().asDriveFolder());
                });
            }

        }).addOnFailureListener((e) -> {
            Log.e(LOG_TAG, "get app folder failed", e);

        }).onSuccessTask((driveFolder) -> {
            // Wi-Fi-only is checked once the app folder is known, before albums are listed; the
            // throw fails the chain and leads to reportSyncFailure.
            if (SyncSettings.isWifiOnly(context) && !NetworkPolicy.getInstance().isWifi()) {
                throw new IllegalStateException("SYNC OVER WIFI ONLY AND NETWORK is NOT WIFI");
            }
            appFolder = driveFolder;
            return driveClient.listChildren(driveFolder);
        }).onSuccessTask(SyncExecutors.EXECUTOR, (metadataBuffer) -> {
            // Counters are reset on EXECUTOR before the album scan, so each sync starts from zero.
            localImageCount = 0;
            localVideoCount = 0;
            remoteImageCount = 0;
            remoteVideoCount = 0;

            List<Album> localFolders = VaultManager.getPrivateSpace().getAlbums();

            // Every local media file is counted into the remote counters first; for example two
            // albums with 3 images and 1 video give remoteImageCount 3 and remoteVideoCount 1
            // before any transfer, and the branches then add or subtract.
            for (Album albumFolder : localFolders) {
                MediaFileList mediaFileList = albumFolder.scan(null);
                albumFolder.setListener(null);

                for (MediaFile sourceFile : mediaFileList.getFiles()) {
                    countRemoteFile(sourceFile);
                }
            }

            reportCounts();

            {
                List<Metadata> remoteFolderList = new ArrayList<>();
                DriveAlbumMatcher matcher = new DriveAlbumMatcher();

                Iterator<Metadata> iterator = metadataBuffer.iterator();

                while (iterator.hasNext()) {
                    Metadata remoteFolder = iterator.next();

                    describeMetadata(remoteFolder);

                    remoteFolderList.add(remoteFolder);

                }

                // Non-folder children are dropped and same-titled folders merged before matching,
                // so each title is paired with local albums at most once.
                Task<List<Metadata>> task = mergeDuplicates(filterFolders(remoteFolderList));

                return task.onSuccessTask((mergedRemoteFolders) -> {

                    mergedRemoteFolders.size();
                    localFolders.size();

                    // DriveAlbumMatcher pairs remote folders with local albums and syncFolderEntry
                    // runs for each pair.
                    List<Task<?>> validTasks = matcher.merge(mergedRemoteFolders, localFolders, (file, localFolder) -> {
                        describeMetadata(file);
                        describeAlbum(localFolder);
                        return syncFolderEntry(file, localFolder);
                    });

                    // whenAll waits for all album tasks and fails if any failed; the completion
                    // listener does nothing with the result.
                    return Tasks.whenAll(validTasks).addOnCompleteListener((completedTask) -> {

                        completedTask.isSuccessful();
                    });
                });
            }


        }).addOnSuccessListener((aVoid) -> {

            // Reached only when every step and every album sync succeeded; status 1 is set here.
            SyncStateTracker.markSyncSucceeded(context);

            SyncStats.getInstance().setStatus(1);

        }).addOnFailureListener((e) -> {

            reportSyncFailure(context, e);
        });

    }
}
