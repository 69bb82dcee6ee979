/*
 * Ties a vault folder to its meta data, which is stored as a marshalled Parcel in the folder's
 * .meta file. open reads that file once; addFile, removeFile and updateMediaFile adjust the
 * inherited counts and the cover, and save writes the whole meta back. scan rebuilds the media
 * list from the folder, corrects the counts, time and cover when they differ, and hands the list
 * to the inherited weak cache.
 */
package com.lanrelor.ngallery.model;

import android.os.Parcel;

import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import app.ui.StreamUtils;
import app.privatespace.VaultManager;
import app.album.MediaFileList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Album extends FolderItem {

    private final PrivateFile folder;

    private Runnable listener;

    private Album(PrivateFile folder, String id, AlbumMeta meta) {
        super(id, meta);
        this.folder = folder;
    }

    /**
     * Uses the folder's base name as the id; when the meta path cannot be resolved or the file is
     * missing, load gives an empty meta with zero counts and no name or cover.
     */
    public static Album open(PrivateFile folder) {
        PrivateFile metaFile = null;
        try {
            metaFile = PrivateFileFactory.create(folder.getFileSystem(), folder.getPath(), ".meta");
        } catch (IOException e) {
            // Without a meta file the album starts with empty meta data.
        }

        final AlbumMeta meta
                = metaFile == null ? new AlbumMeta() : AlbumMeta.load(metaFile);
        return new Album(folder, folder.getBaseName(), meta);
    }

    @Override
    public boolean addFile(MediaFile file) {
        boolean added = super.addFile(file);

        // A counted file becomes the cover when none is usable; getCoverFile also returns null for
        // a named cover that was deleted, so such a cover is replaced too, and updateModifiedTime
        // then saves.
        if (added) {
            if (getCoverFile() == null) {
                setCoverName(file.getName());
                updateModifiedTime();
            }
        }
        return added;
    }

    @Override
    public boolean removeFile(MediaFile file) {
        final boolean removed = super.removeFile(file);

        if (removed) {
            PrivateFile cover = getCoverFile();
            // Compared by name because the cover is stored only as a name inside this folder;
            // clearing it lets the next addFile or scan pick a new cover.
            if (cover != null && cover.getName().equals(file.getName())) {
                setCoverName(null);
                updateModifiedTime();
            }
        }
        return removed;
    }

    @Override
    public void save() {
        PrivateFile metaFile = null;
        try {
            metaFile = PrivateFileFactory.create(folder.getFileSystem(), folder.getPath(), ".meta");
        } catch (IOException e) {
            // Nothing is saved when the meta file cannot be resolved.
        }

        if (metaFile == null) {
            return;
        }

        Parcel parcel = Parcel.obtain();
        getMeta().writeToParcel(parcel, 0);

        ByteArrayInputStream in = null;
        try {
            final byte[] data = parcel.marshall();
            in = new ByteArrayInputStream(data);
            metaFile.write(in, false);
        } finally {
            // Runs even when the write throws, closing the stream and returning the Parcel to
            // Android's pool.
            StreamUtils.closeQuietly(in);
            parcel.recycle();
        }
    }

    public PrivateFile getFolder() {
        return folder;
    }

    /**
     * The listener is run by notifyChanged after the sync changed the album's files; null clears it.
     */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public void notifyChanged() {
        // Copied to a local so that a concurrent setListener(null) between the check and the call
        // cannot cause a NullPointerException.
        Runnable l = listener;
        if (l != null) {
            l.run();
        }
    }

    /**
     * Counts the file into the album (and its scanned list) while it exists, or out of it once it is gone,
     * then saves the meta.
     */
    public synchronized void updateMediaFile(MediaFile file) {
        MediaFileList cache = getCache();
        if (((PrivateFile) file.getFile()).exists()) {
            // The cache changes only when a count changed and the weakly held list is still alive;
            // a file of any other category changes neither.
            if (addFile(file) && cache != null) {
                cache.add(file);
            }
        } else if (removeFile(file) && cache != null) {
            cache.remove(file);
        }
        // Saves on every call, even when nothing was counted; a new cover has already been saved
        // once through updateModifiedTime.
        save();
    }

    /**
     * Re-reads the meta saved in the folder's .meta file, so changes saved through another Album
     * of the same folder show; nothing changes while no meta file is there.
     */
    public void refresh() {
        try {
            PrivateFile metaFile = PrivateFileFactory.create(folder.getFileSystem(), folder.getPath(), ".meta");
            if (!metaFile.exists()) {
                return;
            }
            AlbumMeta stored = AlbumMeta.load(metaFile);
            setName(stored.getName());
            setCoverName(stored.getCoverName());
            getMeta().setImageCount(stored.getImageCount());
            getMeta().setVideoCount(stored.getVideoCount());
            getMeta().setModifiedTime(stored.getModifiedTime());
        } catch (IOException e) {
            // The meta held in memory stays when the file cannot be resolved.
        }
    }

    public String getDisplayName() {

        if (VaultManager.getPrivateSpace().isMainAlbum(this)) {
            return PrivateFileSystem.getContext()
                    .getString(R.string.display_name_main_album);
        }
        if (VaultManager.getPrivateSpace().isTrashAlbum(this)) {
            return PrivateFileSystem.getContext()
                    .getString(R.string.display_name_trash_album);
        }
        return getName();
    }

    public PrivateFile getCoverFile() {
        String coverName = getCoverName();
        if (coverName == null) {
            return null;
        }
        try {
            PrivateFile cover = PrivateFileFactory.create(folder.getFileSystem(), folder.getPath(), coverName);
            if (cover.exists() && cover.isFile()) {
                return cover;
            }
        } catch (IOException e) {
        }
        return null;
    }

    public MediaFileList scan(Comparator<MediaFile> comparator) {
        // Because it starts from the stored time, the time only grows: a stored 1000 with media
        // files at 800 and 1500 gives 1500.
        long latestModifiedTime = getModifiedTime();

        folder.setCacheEnabled(false);
        List<PrivateFile> files = folder.listFiles();
        // The list is always ordered by time; the passed comparator is not used.
        MediaFileList cache = new MediaFileList(this, MediaFile.TIME_COMPARATOR);

        if (files != null) {
            for (PrivateFile file : files) {
                if (!file.isFile()) {
                    continue;
                }
                if (file.getName().equals(".meta")) {
                    continue;
                }
                // Folders and the meta file were skipped above; only media types are listed and
                // used for the time.
                if (VaultManager.isMedia(file.getType())) {
                    cache.add(new MediaFile(file));
                    long fileMtime = file.getLastModified();
                    if (fileMtime > latestModifiedTime) {
                        latestModifiedTime = fileMtime;
                    }
                }
            }
        }

        boolean changed = false;

        // Any difference overwrites all three values from the listing, so counts left off by files
        // removed outside this class are corrected here.
        if (cache.getImageCount() != getImageCount()
                || cache.getVideoCount() != getVideoCount()
                || latestModifiedTime != getModifiedTime()) {
            changed = true;
            getMeta().setImageCount(cache.getImageCount());
            getMeta().setVideoCount(cache.getVideoCount());
            getMeta().setModifiedTime(latestModifiedTime);
        }

        if (getCoverFile() == null && cache.getSize() > 0) {
            MediaFile first = cache.getFile(0);
            // Set on the meta directly rather than through updateModifiedTime, so it is saved once
            // below together with the counts; the list's first entry becomes the cover.
            getMeta().setCoverName(first.getName());
            changed = true;
        }

        if (changed) {
            save();
        }

        // Only a weak reference is kept, so the list stays the album's cache only while a caller
        // holds the returned one.
        setCache(cache);

        return cache;
    }


    /**
     * Unlike scan, nothing is skipped, so .meta, folders and non-media files may be returned; the
     * listing is sorted in place, and null comes back when it is null or empty.
     */
    public PrivateFile pickFirstFile(Comparator comparator) {
        if (comparator == null) {
            comparator = PrivateFile.byLastModified;
        }

        folder.setCacheEnabled(false);
        List<PrivateFile> files = folder.listFiles();
        if (files == null) {
            return null;
        }
        if (files.size() == 0) {
            return null;
        }

        Collections.sort(files, comparator);
        return files.get(0);
    }
}
