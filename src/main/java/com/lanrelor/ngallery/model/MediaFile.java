/*
 * Wraps an ExchangeFile, passing I/O, name, time, type and length calls through to it, and adds UI
 * state (checked, enabled), two-bit kind flags and a weak link to the MediaFileList holding it.
 * setAlbum and detachAlbum move the file between lists and report the album it left. Identity
 * comes from the wrapped file plus the kind bits, and the Parcelable methods carry the file and
 * the three state fields.
 */
package com.lanrelor.ngallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import app.util.AppUtils;
import app.util.common.file.FileCategory;
import app.album.MediaFileList;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Comparator;

public class MediaFile implements Comparable, ExchangeFile {
    /**
     * Orders oldest first by comparing times instead of subtracting them, so large gaps cannot
     * overflow: 100 against 200 gives -1.
     */
    public static final Comparator<MediaFile> TIME_COMPARATOR = (o1, o2) -> {
        final long l = o1.getLastModified();
        final long r = o2.getLastModified();
        return l < r ? -1 : ((l == r) ? 0 : 1);
    };

    public static final Comparator<MediaFile> BY_NAME = (o1, o2) -> o1.getName().compareTo(o2.getName());

    public static final Parcelable.Creator<MediaFile> CREATOR = new MediaFileCreator();

    private final ExchangeFile file;
    private WeakReference<MediaFileList> albumRef;
    private byte flags = 0;
    private boolean checked;
    private boolean enabled = true;

    public MediaFile(ExchangeFile file) {
        this.file = file;
    }

    @Override
    public InputStream getInputStream() {
        return file.getInputStream();
    }

    @Override
    public SeekableFileDescriptor openFileHandle() throws PfsIOException {
        return file.openFileHandle();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public long getLastModified() {
        return file.getLastModified();
    }

    @Override
    public String getId() {
        return file.getId();
    }

    @Override
    public FileCategory getType() {
        return file.getType();
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public boolean deleteQuietly() {
        return file.deleteQuietly();
    }

    @Override
    public boolean write(InputStream input, boolean encrypt) {
        return file.write(input, encrypt);
    }

    public synchronized FolderItem setAlbum(MediaFileList list) {
        FolderItem originalAlbum = null;

        if (albumRef != null) {
            MediaFileList oldList = albumRef.get();

            // Only a different list that is still alive gives up the file; re-attaching to the
            // same list, or after the old list was collected, just replaces the reference and
            // returns null.
            if (oldList != null && !oldList.equals(list)) {
                // Cleared before oldList.remove, so a call back into this file during the removal
                // sees no list.
                albumRef = null;
                oldList.remove(this);
                originalAlbum = oldList.getAlbum();
            }
        }

        // A null list is wrapped as well, so getAlbum and getAlbumRef then return null.
        albumRef = new WeakReference<>(list);
        return originalAlbum;
    }

    /**
     * Detaches only from the given list, or from any list when list is null. Returns null if the
     * file is unattached, its list is collected, or the list differs.
     */
    public synchronized FolderItem detachAlbum(MediaFileList list) {
        if (albumRef == null)
            return null;
        MediaFileList oldList = albumRef.get();
        if (oldList == null || (list != null && !oldList.equals(list))) {
            return null;
        }
        albumRef = null;
        oldList.remove(this);

        return oldList.getAlbum();
    }

    public FolderItem getAlbum() {
        // Null when the file is unattached or its list was collected.
        MediaFileList list = (albumRef == null) ? null : albumRef.get();
        return (list == null) ? null : list.getAlbum();
    }

    public MediaFileList getAlbumRef() {
        return albumRef == null ? null : albumRef.get();
    }

    public ExchangeFile getFile() {
        return file;
    }

    @Override
    public int compareTo(Object another) {
        // The reversed difference sorts newest first: this at 3000 and the other at 5000 gives
        // 2000, placing this after the other. A difference beyond the int range is clamped to plus
        // or minus Integer.MAX_VALUE so the sign survives the cast.
        final long result = ((MediaFile) another).getLastModified() - this.getLastModified();
        return result > (long) Integer.MAX_VALUE
                ? Integer.MAX_VALUE : result < -1L * ((long) Integer.MAX_VALUE)
                ? -1 * Integer.MAX_VALUE : (int) result;
    }

    @SuppressWarnings("unused")
    public int getKind() {
        // The low two bits of flags; hashCode and equals use the same bits, so the kind is part of
        // identity.
        return flags & 0x3;
    }

    @Override
    public int hashCode() {
        return 31 * (flags & 0x3) + file.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaFile) {
            final MediaFile c = (MediaFile) o;
            return (flags & 0x3) == (c.flags & 0x3) && file.equals(c.file);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order file, checked, enabled, flags must match MediaFile(Parcel); the flags
        // parameter is the Parcel write flag, not the kind byte.
        dest.writeParcelable(file, flags);
        dest.writeByte(checked ? (byte) 1 : 0);
        dest.writeByte(enabled ? (byte) 1 : 0);
        dest.writeByte(this.flags);
    }

    MediaFile(Parcel in) {
        this.file = in.readParcelable(ExchangeFile.class.getClassLoader());
        this.checked = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.flags = in.readByte();
    }

    @Override
    public String toString() {
        return "MediaFile{" +
                "id='" + getId() + '\'' +
                ", name='" + getName() + '\'' +
                ", type=" + getType() +
                ", length=" + length() +
                ", lastModified=" + getLastModified() +
                ", fileFlags=" + flags +
                ", isChecked=" + checked +
                ", isEnable=" + enabled +
                '}';
    }

    private static final String TAG = AppUtils.makeLogTag(MediaFile.class);

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        checked = check;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }
}
