/*
 * ExchangeFile backed by a media-store content Uri. The Uri fixes its identity: it is used for
 * equals and hashCode and, as a string, for getId. Name, type, length and the other metadata are
 * plain fields filled by setters and are never read back from the provider. Reading, writing and
 * opening descriptors go through the application's ContentResolver, and deletion takes one of
 * three routes depending on the platform level.
 */
package com.seltatra.lib.pfs.file.exchange;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.ui.StreamUtils;
import app.util.AppUtils;
import app.util.common.file.FileCategory;
import app.util.common.listener.FileDeleteListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MediaStoreExchangeFile implements ExchangeFile {

    private final Uri uri;

    /**
     * Computed once, from the Uri at construction or from a parcel, so getId stays stable.
     */
    private final String id;

    private String name;

    /**
     * An UNKNOWN type matches neither branch of the thumbnail fetcher, so such a file gets the
     * default thumbnail.
     */
    private FileCategory type = FileCategory.UNKNOWN;
    private long length = 0;
    private long lastModified = 0;
    private String mimeType;
    private int bucketId = -1;
    private String bucketName;
    private String title;
    private int width = 0;
    private int height = 0;
    private long duration = 0;
    private long dateAdded = 0;
    private float latitude = 0;
    private float longitude = 0;
    /**
     * Filesystem path used only by the pre-Q branch of deleteQuietly; when it is unset, that
     * branch looks it up and caches it here.
     */
    private String path;
    /**
     * Receives delete requests on Android R and later.
     */
    private FileDeleteListener listener;


    public MediaStoreExchangeFile(Uri uri) {
        this.uri = uri;
        this.id = uri.toString();
    }

    MediaStoreExchangeFile(Parcel source, MediaStoreFileHandle handle) {
        // Fields are read in exactly the order writeToParcel writes them; path and listener are
        // not parcelled, so a rebuilt copy has neither.
        uri = source.readParcelable(Uri.class.getClassLoader());
        id = source.readString();
        name = source.readString();
        // The type travels as its enum ordinal, so the reading side's FileCategory must list its
        // constants in the same order as the writing side's.
        type = FileCategory.values()[source.readInt()];
        length = source.readLong();
        lastModified = source.readLong();
        bucketId = source.readInt();
        bucketName = source.readString();
        mimeType = source.readString();
        title = source.readString();
        width = source.readInt();
        height = source.readInt();
        duration = source.readLong();
        dateAdded = source.readLong();
        latitude = source.readFloat();
        longitude = source.readFloat();
    }

    private static ContentResolver getContentResolver() {
        return PrivateFileSystem.getContext().getContentResolver();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public long getLastModified() {
        return lastModified;
    }

    @Override
    public boolean deleteQuietly() {
        // On R and later, deletion is handed to the listener, and true only means the request was
        // passed on. Without a listener, nothing happens and false is returned.
        if (AppUtils.isPlatformAtLeastR()) {
            if (listener == null) {
                return false;
            }
            listener.onDeleteRequested(this);
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // On Q, true means at least one row was removed, and any throwable yields false.
                return getContentResolver().delete(uri, null, null) != 0;
            } catch (Throwable tr) {
                return false;
            }
        } else {
            String realPath;
            if (path == null) {
                String pathKey = null;
                // Before Q, the real path comes from the DATA column, which is queried only for
                // image, video and audio. Other types leave the path null, so the delete returns
                // false.
                if (type == FileCategory.IMAGE || type == FileCategory.VIDEO || type == FileCategory.AUDIO) {
                    pathKey = MediaStore.MediaColumns.DATA;
                }
                if (pathKey != null) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, new String[]{pathKey}, null, null, null);
                        if (cursor != null) {
                            final int columnIndex = cursor.getColumnIndexOrThrow(pathKey);
                            if (cursor.moveToFirst()) {
                                realPath = cursor.getString(columnIndex);
                            } else {
                                realPath = null;
                            }
                        } else {
                            realPath = null;
                        }
                    } catch (Exception e) {
                        realPath = null;
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    realPath = null;
                }
                // A found path is cached so later calls skip the query; a null result is looked up
                // again on the next call.
                path = realPath;
            }
            if (path == null) {
                return false;
            }
            // The media-store row is removed first and that result is ignored; the return value
            // reflects only whether the file at the path was deleted.
            getContentResolver().delete(uri, null, null);
            return StreamUtils.deleteFile(new File(path));
        }
    }

    @Override
    public SeekableFileDescriptor openFileHandle() throws PfsIOException {
        AssetFileDescriptor afd;
        try {
            // Opened read-only. A missing item and a null descriptor from the provider both end in
            // PfsIOException.
            afd = getContentResolver().openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            throw new PfsIOException(4, e);
        }
        if (afd == null) {
            throw new PfsIOException(4, "getFileDescriptor result null");
        }
        return new MediaStoreFileHandle(this, afd);
    }

    public Uri getUri() {
        return uri;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setListener(FileDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MediaStoreExchangeFile.class != o.getClass()) {
            return false;
        }
        final MediaStoreExchangeFile that = (MediaStoreExchangeFile) o;
        return this.uri.equals(that.uri);
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public InputStream getInputStream() {
        try {
            // Returns null when the Uri cannot be opened; the thumbnail fetcher treats that null
            // as a failure and uses the default thumbnail.
            return StreamUtils.openInputStream(getContentResolver(), uri);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getName() {
        // Null until setName is called, unless the object was restored from a parcel.
        return this.name;
    }

    @Override
    public FileCategory getType() {
        return this.type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int hashCode() {
        return this.uri.hashCode();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public long length() {
        // Whatever setLength stored, or 0 by default; the thumbnail fetcher subtracts the handle
        // offset from this value to size the region it reads.
        return length;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /**
     * Reports what StreamUtils.write does: false when the Uri cannot be written.
     */
    @Override
    public boolean write(InputStream is, boolean append) {
        return StreamUtils.write(getContentResolver(), uri, is, append);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type.ordinal());
        dest.writeLong(this.length);
        dest.writeLong(this.lastModified);
        dest.writeInt(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeString(this.mimeType);
        dest.writeString(this.title);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
        dest.writeLong(this.dateAdded);
        dest.writeFloat(this.latitude);
        dest.writeFloat(this.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(FileCategory type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static final Parcelable.Creator CREATOR = new MediaStoreExchangeFileCreator();
}
