/*
 * Wraps a java.io.File as the legacy core's exchange file, and maps the file operations onto
 * java.io.File calls. Children and listings are new wrappers built over new File objects. A handle
 * is a read stream over the whole file. Only the path goes into the parcel.
 */
package com.seltatra.lib.pfs.compat;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;
import com.seltatra.lib.pfs.file.exchange.LocalExchangeFile;

import app.util.FileTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A java.io.File on external storage (the plain-file exchange file, parcelled by its path);
 * nothing is cached, so refresh and the cache flag have no effect.
 */
public class PfsCompatExtFileLegacy extends LocalExchangeFile implements PfsCompatExtFile {

    public static final Parcelable.Creator CREATOR = new LegacyExtFileCreator();

    PfsCompatExtFileLegacy(File file) {
        super(file);
    }

    /**
     * The parcel carries only the path, so the restored file is a new File over it.
     */
    PfsCompatExtFileLegacy(Parcel in) {
        this(new File(in.readString()));
    }

    @Override
    public void refresh() {
    }

    @Override
    public PfsCompatExtFile setCacheEnabled(boolean enabled) {
        return this;
    }

    @Override
    public boolean copyTo(FileTarget target) {
        // Writes the whole stream to the target, replacing its content.
        return target.write(getInputStream(), false);
    }

    @Override
    public String getEntryName() {
        return getFile().getName();
    }

    @Override
    public String getAbsolutePath() {
        return getFile().getAbsolutePath();
    }

    @Override
    public PfsCompatExtFile child(String name) {
        // Only joins the paths; nothing is made and the child need not exist.
        return new PfsCompatExtFileLegacy(new File(getFile(), name));
    }

    @Override
    public boolean canWrite() {
        return getFile().canWrite();
    }

    @Override
    public boolean mkdirs() {
        // An existing folder returns true without calling mkdirs, which would return false for it.
        return getFile().isDirectory() || getFile().mkdirs();
    }

    @Override
    public boolean isDirectory() {
        return getFile().isDirectory();
    }

    @Override
    public boolean exists() {
        return getFile().exists();
    }

    /**
     * Null when the folder cannot be listed.
     */
    @Override
    public List listFiles() {
        File[] files = getFile().listFiles();
        // listFiles gives null for a missing folder, a plain file or a read error, and this is
        // passed on.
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
        return getFile().delete();
    }

    @Override
    public boolean moveTo(PfsCompatExtFile dst) {
        // dst is treated as a folder: the file keeps its name inside it. renameTo returns false on
        // failure, for example across storage volumes.
        return getFile().renameTo(new File(dst.getAbsolutePath(), getFile().getName()));
    }

    @Override
    public SeekableFileDescriptor openFileHandle() throws PfsIOException {
        try {
            // The handle reads through a FileInputStream over the file.
            return new LegacyFileWrapper(this, new FileInputStream(getFile()));
        } catch (IOException e) {
            // Open failures, such as a missing file, come out as PfsIOException with the
            // IOException as cause.
            throw new PfsIOException(4, e);
        }
    }
}
