package com.seltatra.lib.pfs.compat;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.ui.StreamUtils;
import app.util.FileTarget;
import app.util.common.file.FileCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A java.io.File on external storage; nothing is cached, so refresh and the read-only flag have
 * no effect.
 */
public class PfsCompatExtFileLegacy implements PfsCompatExtFile {

    public static final Parcelable.Creator CREATOR = new LegacyExtFileCreator();

    final File file;

    PfsCompatExtFileLegacy(File file) {
        this.file = file;
    }

    PfsCompatExtFileLegacy(Parcel in) {
        file = new File(in.readString());
    }

    @Override
    public void refresh() {
    }

    @Override
    public PfsCompatExtFile setReadOnly(boolean write) {
        return this;
    }

    @Override
    public boolean copyTo(FileTarget target) {
        return target.write(getInputStream(), false);
    }

    @Override
    public String getName2() {
        return file.getName();
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public PfsCompatExtFile child(String name) {
        return new PfsCompatExtFileLegacy(new File(file, name));
    }

    @Override
    public boolean canWrite() {
        return file.canWrite();
    }

    @Override
    public boolean mkdirs() {
        return file.isDirectory() || file.mkdirs();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    /**
     * Null when the folder cannot be listed.
     */
    @Override
    public List listFiles() {
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        List<PfsCompatExtFile> result = new ArrayList<>(files.length);
        for (File child : files) {
            result.add(new PfsCompatExtFileLegacy(child));
        }
        return result;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    @Override
    public boolean moveTo(PfsCompatExtFile dst) {
        return file.renameTo(new File(dst.getAbsolutePath(), file.getName()));
    }

    @Override
    public long getLastModified() {
        return file.lastModified();
    }

    @Override
    public boolean delete2() {
        return StreamUtils.delete(file);
    }

    @Override
    public SeekableFileDescriptor openFileHandle() throws PfsIOException {
        try {
            return new LegacyFileWrapper(this, new FileInputStream(file));
        } catch (IOException e) {
            throw new PfsIOException(4, e);
        }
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
        return StreamUtils.getFileCategory(getName());
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public boolean write(InputStream stream, boolean append) {
        return StreamUtils.write(file, stream, append);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file.getAbsolutePath());
    }
}
