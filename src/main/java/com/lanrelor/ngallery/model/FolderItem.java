/*
 * Shared base of albums: a fixed id, an AlbumMeta with name, cover and counts, and a weakly held
 * list of the album's media files. addFile and removeFile turn a file's category into a count
 * change, and updateModifiedTime stamps the current time and persists it through the subclass's
 * save.
 */
package com.lanrelor.ngallery.model;

import app.util.common.file.FileCategory;
import app.privatespace.VaultManager;
import app.album.MediaFileList;

import java.lang.ref.WeakReference;

public abstract class FolderItem {

    private final String id;
    /**
     * Held weakly so a scanned list can be garbage collected once no caller uses it; getCache then
     * returns null.
     */
    private WeakReference<MediaFileList> cache;

    private final AlbumMeta meta;

    public FolderItem(String id, AlbumMeta meta) {
        this.id = id;
        this.meta = meta;
    }

    public void setCache(MediaFileList cache) {
        this.cache = (cache == null) ? null : new WeakReference(cache);
    }

    public boolean addFile(MediaFile file) {
        final FileCategory fileCategory = file.getType();
        // Images are checked before audio/video; a file of neither category changes nothing and
        // returns false, which Album uses to skip cover and cache updates.
        if (VaultManager.isImage(fileCategory)) {
            meta.incrementImageCount();
            return true;
        }
        if (VaultManager.isAudioVideo(fileCategory)) {
            meta.incrementVideoCount();
            return true;
        }
        return false;
    }

    public boolean removeFile(MediaFile file) {
        final FileCategory fileCategory = file.getType();
        if (VaultManager.isImage(fileCategory)) {
            meta.decrementImageCount();
            return true;
        }
        if (VaultManager.isAudioVideo(fileCategory)) {
            meta.decrementVideoCount();
            return true;
        }
        return false;
    }

    public MediaFileList getCache() {
        return cache == null ? null : cache.get();
    }

    public String getId() {
        return id;
    }

    public int getImageCount() {
        return meta.getImageCount();
    }

    public long getModifiedTime() {
        return meta.getModifiedTime();
    }

    /**
     * Sum of images and audio/video files; other files are not counted.
     */
    public int getTotalCount() {
        return meta.getImageCount() + meta.getVideoCount();
    }

    public AlbumMeta getMeta() {
        return meta;
    }

    public String getName() {
        return meta.getName();
    }

    public String getCoverName() {
        return meta.getCoverName();
    }

    public int getVideoCount() {
        return meta.getVideoCount();
    }

    public void incrementImageCount() {
        meta.incrementImageCount();
    }

    public void incrementVideoCount() {
        meta.incrementVideoCount();
    }

    public abstract void save();

    public void setName(String name) {
        meta.setName(name);
    }

    public void setCoverName(String coverName) {
        meta.setCoverName(coverName);
    }


    public void updateModifiedTime() {
        // Milliseconds since the epoch, saved at once through the subclass.
        long t = System.currentTimeMillis();
        meta.setModifiedTime(t);
        save();
    }

    @Override
    public String toString() {
        return "Album{" +
                "id=" + id +
                ", name='" + meta.getName() + '\'' +
                '}';
    }
}
