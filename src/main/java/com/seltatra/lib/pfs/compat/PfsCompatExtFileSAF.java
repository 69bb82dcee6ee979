/*
 * Wraps one SafFile of a granted tree as an exchange file, mapping each operation onto SafFile and
 * its core. Queries go through entry(), which asks the provider again unless the cache flag is
 * set. Names, paths and children come from the stored path alone, without a provider call. Most
 * PfsIOExceptions turn into false or null; mkdirs, delete and openFileHandle let them through.
 */
package com.seltatra.lib.pfs.compat;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.ui.StreamUtils;
import app.util.FileTarget;
import app.util.common.file.FileCategory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A document of the core's granted tree. With the cache flag set, queries use the entry
 * details already known instead of asking the provider again.
 */
public class PfsCompatExtFileSAF implements PfsCompatExtFile {

    public static final Parcelable.Creator CREATOR = new SafExtFileCreator();

    final PfsCompatCoreSAF core;
    final SafFile saf;
    /**
     * False by default, so each query asks the provider for fresh details.
     */
    private boolean cached;

    PfsCompatExtFileSAF(PfsCompatCoreSAF core) {
        // Points at the core's sub path, the top of the granted tree this core works in.
        this(core, new SafFile(core, core.getSubPath()));
    }

    private PfsCompatExtFileSAF(PfsCompatCoreSAF core, SafFile saf) {
        this.core = core;
        this.saf = saf;
    }

    PfsCompatExtFileSAF(Parcel in) {
        core = in.readParcelable(PfsCompatCoreSAF.class.getClassLoader());
        // The core is read before the path because the SafFile needs it; the cache flag is not
        // parcelled, so a restored file starts uncached.
        saf = new SafFile(core, in.readString());
    }

    private SafFile entry() {
        // refresh(!cached): with the cache off each query refreshes first; with it on,
        // refresh(false) serves the details already known.
        return saf.refresh(!cached);
    }

    @Override
    public void refresh() {
        // Forces a reload even with the cache flag set.
        saf.refresh(true);
    }

    @Override
    public PfsCompatExtFile setCacheEnabled(boolean enabled) {
        cached = enabled;
        return this;
    }

    @Override
    public boolean copyTo(FileTarget target) {
        return target.write(getInputStream(), false);
    }

    @Override
    public String getEntryName() {
        return entry().getName();
    }

    @Override
    public String getAbsolutePath() {
        // Joins the core's base path and the document path, e.g. base "/storage/emulated/0" and
        // "/vPFS/a.jpg" give "/storage/emulated/0/vPFS/a.jpg", without asking the provider.
        return StreamUtils.normalizePath(core.basePath + saf.getPath());
    }

    @Override
    public PfsCompatExtFile child(String name) {
        // Made from the path alone; the child need not exist.
        return new PfsCompatExtFileSAF(core, new SafFile(saf, name));
    }

    @Override
    public boolean canWrite() {
        // Reports whether the core's access is ready, not a per-document right.
        return core.isAccessReady();
    }

    @Override
    public boolean mkdirs() throws PfsIOException {
        saf.mkdirs();
        // Success is assumed once saf.mkdirs returns; a failure arrives as the thrown
        // PfsIOException instead of false.
        return true;
    }

    @Override
    public boolean isDirectory() {
        return entry().isDirectory();
    }

    @Override
    public boolean exists() {
        return entry().exists();
    }

    @Override
    public List listFiles() {
        List files = saf.listFiles();
        if (files == null) {
            return null;
        }
        List<PfsCompatExtFile> result = new ArrayList<>(files.size());
        for (Object file : files) {
            result.add(new PfsCompatExtFileSAF(core, (SafFile) file));
        }
        return result;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean delete() throws PfsIOException {
        return saf.delete();
    }

    @Override
    public boolean moveTo(PfsCompatExtFile dst) {
        try {
            // dst must be a PfsCompatExtFileSAF, or the cast throws ClassCastException; only a
            // PfsIOException becomes false.
            saf.moveTo(((PfsCompatExtFileSAF) dst).saf);
            return true;
        } catch (PfsIOException e) {
            return false;
        }
    }

    @Override
    public long getLastModified() {
        return entry().getLastModified();
    }

    @Override
    public boolean deleteQuietly() {
        try {
            return saf.delete();
        } catch (PfsIOException e) {
            return false;
        }
    }

    @Override
    public SeekableFileDescriptor openFileHandle() throws PfsIOException {
        return saf.openDescriptor();
    }

    @Override
    public String getId() {
        // The id is the absolute path, so two wrappers of one document share it.
        return getAbsolutePath();
    }

    @Override
    public InputStream getInputStream() {
        try {
            // An open failure gives null instead of a stream.
            return saf.openInputStream();
        } catch (PfsIOException e) {
            return null;
        }
    }

    @Override
    public String getName() {
        // Taken from the stored path, unlike getEntryName, which asks the entry.
        return new File(saf.getPath()).getName();
    }

    @Override
    public FileCategory getType() {
        return StreamUtils.getFileCategory(getName());
    }

    @Override
    public long length() {
        return entry().getSize();
    }

    @Override
    public boolean write(InputStream stream, boolean append) {
        try {
            return saf.write(stream, append);
        } catch (PfsIOException e) {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(core, flags);
        dest.writeString(saf.getPath());
    }
}
