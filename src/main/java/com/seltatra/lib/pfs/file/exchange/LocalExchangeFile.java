/*
 * ExchangeFile backed by a java.io.File on the local file system. Metadata, reading, writing and
 * deletion delegate to File and StreamUtils, and open handles are plain FileInputStreams wrapped
 * in LocalFileHandle. Identity is the File itself for equals and hashCode, and its absolute path
 * for getId and the parcel, so a parcelled copy points at the same path.
 */
package com.seltatra.lib.pfs.file.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.ui.StreamUtils;
import app.util.common.file.FileCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalExchangeFile implements ExchangeFile {

    private final File file;

    public LocalExchangeFile(String path) {
        file = new File(path);
    }

    /**
     * Parcel constructor used by LocalExchangeFileCreator; it reads back the single absolute path
     * that writeToParcel wrote.
     */
    LocalExchangeFile(Parcel source, LocalFileHandle handle) {
        file = new File(source.readString());
    }

    public LocalExchangeFile(File file) {
        this.file = file;
    }

    @Override
    public long getLastModified() {
        return file.lastModified();
    }

    @Override
    public boolean deleteQuietly() {
        return StreamUtils.delete(file);
    }

    @Override
    public SeekableFileDescriptor openFileHandle() throws PfsIOException {
        try {
            return new LocalFileHandle(this, new FileInputStream(this.file));
        } catch (IOException e) {
            // A failure to open, such as a missing or unreadable file, surfaces as PfsIOException
            // with the same code that MediaStoreExchangeFile uses for open failures.
            throw new PfsIOException(4, e);
        }
    }

    public File getFile() {
        return this.file;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LocalExchangeFile.class != o.getClass()) {
            return false;
        }
        final LocalExchangeFile that = (LocalExchangeFile) o;
        return (this.file.equals(that.file));
    }

    @Override
    public String getId() {
        return file.getAbsolutePath();
    }

    @Override
    public InputStream getInputStream() {
        return StreamUtils.openInputStream(file);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public FileCategory getType() {
        // The category is derived from the name alone, so the file does not need to exist to be
        // classified.
        return StreamUtils.getFileCategory(getName());
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public boolean write(InputStream is, boolean append) {
        return StreamUtils.write(file, is, append);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.file.getAbsolutePath());
    }

    public static final Parcelable.Creator CREATOR = new LocalExchangeFileCreator();
}
