/*
 * Represents one file in the private file system as a thin wrapper over a PrivatePath, forwarding
 * queries and writes to the path's compat file. Nearly every accessor first clears the compat
 * file's cache flag. Content is stored behind a versioned stream header: writes add it through
 * PrefixStreams, while reads and file handles skip it. Instances compare, hash and parcel by path
 * alone, and PrivateFileFactory builds the child and parent instances.
 */
package com.seltatra.lib.pfs.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.compat.PfsCompatExtFile;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.seltatra.lib.pfs.file.exchange.ExchangeFileEx;
import com.seltatra.lib.pfs.stream.PrefixStreams;

import app.ui.StreamUtils;
import app.util.common.file.FileCategory;

import java.io.File;
import java.io.InputStream;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PrivateFile implements ExchangeFileEx, Parcelable {

    /**
     * Sorts oldest first with an explicit three-way comparison of the long times, so no
     * subtraction result is narrowed to int; each comparison calls getLastModified, which queries
     * the compat file.
     */
    public static final Comparator byLastModified = (lhs, rhs) -> {
        long l = ((PrivateFile) lhs).getLastModified();
        long r = ((PrivateFile) rhs).getLastModified();
        return (l < r) ? -1 : ((l == r) ? 0 : 1);
    };
    /**
     * The operands are swapped, so the newest comes first: with lhs at 9 and rhs at 5, r < l gives
     * -1 and lhs sorts ahead.
     */
    public static final Comparator byLastModifiedDesc = (lhs, rhs) -> {
        long l = ((PrivateFile) lhs).getLastModified();
        long r = ((PrivateFile) rhs).getLastModified();
        return (r < l) ? -1 : ((r == l) ? 0 : 1);
    };

    /**
     * The path is the file's identity: equals, hashCode and parceling all use it alone.
     */
    protected final PrivatePath path;

    public PrivateFile(PrivatePath path) {
        this.path = path;
    }

    public PfsCompatExtFile getCompatFile() {
        return path.getCompatFile();
    }

    @Override
    public String getId() {
        return getCompatFile().getId();
    }

    @Override
    public String getName() {
        return new File(getPath()).getName();
    }

    public String getPath() {
        return path.getPath();
    }

    public String getBaseName() {
        return new File(getAbsolutePath()).getName();
    }

    public String getRelativePath() {
        return path.getRelativePath();
    }

    public String getAbsolutePath() {
        return path.getAbsolutePath();
    }

    /**
     * Sets the compat file's cache flag; every other accessor resets it to false before use.
     */
    public PrivateFile setCacheEnabled(boolean value) {
        getCompatFile().setCacheEnabled(value);
        return this;
    }

    public boolean exists() {
        // Each query clears the cache flag first, so a prior setCacheEnabled(true) lasts only
        // until the next call.
        return getCompatFile().setCacheEnabled(false).exists();
    }

    public boolean isDirectory() {
        return getCompatFile().setCacheEnabled(false).isDirectory();
    }

    public boolean isFile() {
        // Defined only as "not a directory", with no separate existence check.
        return !getCompatFile().setCacheEnabled(false).isDirectory();
    }

    @Override
    public boolean deleteQuietly() {
        try {
            // A PfsIOException from the delete is turned into false, so the caller sees only
            // success or failure.
            return getCompatFile().setCacheEnabled(false).delete();
        } catch (PfsIOException ioe) {
            return false;
        }
    }

    public boolean isSameAs(PrivateFile file) {
        return path.isSameAs(file.path);
    }

    public boolean mkdirs() {
        try {
            return getCompatFile().setCacheEnabled(false).mkdirs();
        } catch (PfsIOException ioe) {
            return false;
        }
    }

    /**
     * Deletes a folder with everything in it; false when anything stays.
     */
    public boolean deleteRecursively() {
        // Children are deleted depth first, before the folder itself; a null listing is treated as
        // having no children. The results of the child deletes are ignored, and the final delete
        // of this file decides the return value.
        List children = listFiles();
        if (children != null) {
            for (Object child : children) {
                ((PrivateFile) child).deleteRecursively();
            }
        }
        return deleteQuietly();
    }

    public void importFrom(ExchangeFile file, boolean move) throws PfsIOException {
        // Refreshing first keeps stale cached state from outliving the overwrite; the temporary
        // flag then records the move request before any bytes are written.
        dispose();
        path.setTemporary(move);
        // Writes from the start (append false); the move intent was already recorded via
        // setTemporary.
        if (!write(file.getInputStream(), false)) {
            // On a failed write the target is removed before PfsIOException code 7 is raised.
            deleteQuietly();
            throw new PfsIOException(7, "import failed");
        }
    }

    @Override
    public long length() {
        return getCompatFile().setCacheEnabled(false).length();
    }

    @Override
    public long getLastModified() {
        return getCompatFile().setCacheEnabled(false).getLastModified();
    }

    @Override
    public boolean write(InputStream in, boolean append) {
        // The input is wrapped so the path's stream header is written ahead of the content; a
        // source that could not be opened (null) fails the write.
        return in != null && getCompatFile().setCacheEnabled(false).write(PrefixStreams.wrapOutput(in, path.getHeaderVersion()), append);
    }

    @Override
    public void setTemporary(boolean temporary) {
        path.setTemporary(temporary);
    }

    @Override
    public FileCategory getType() {
        return StreamUtils.getFileType(getPath());
    }

    /**
     * Returns null, not an empty list, when the path reports no listing.
     */
    public List listFiles() {
        List<PrivatePath> paths = path.listPaths();
        if (paths == null) {
            return null;
        }
        List files = new LinkedList();
        for (PrivatePath myPath : paths) {
            files.add(PrivateFileFactory.fromPath(myPath));
        }
        return files;
    }

    public PrivateFile getParentFile() {
        return PrivateFileFactory.fromPath(path.getParent());
    }

    @Override
    public SeekableFileDescriptor openFileHandle() throws PfsIOException {
        // The header size for the path's version becomes the descriptor's offset, so a consumer
        // that seeks to getOffset reaches the first content byte; the compat descriptor itself is
        // not repositioned here.
        long skipOffset = PrefixStreams.headerSize(path.getHeaderVersion());
        SeekableFileDescriptor fd = getCompatFile().setCacheEnabled(false).openFileHandle();
        return new OffsetFileDescriptor(this, fd, skipOffset);
    }

    /**
     * Strips the path's stream header so callers see only the stored content; null when the file
     * cannot be opened.
     */
    public InputStream openInputStream() {
        InputStream in = getCompatFile().setCacheEnabled(false).getInputStream();
        return in == null ? null : PrefixStreams.wrapInput(in, path.getHeaderVersion());
    }

    @Override
    public InputStream getInputStream() {
        return openInputStream();
    }

    @Override
    public void dispose() {
        getCompatFile().setCacheEnabled(false).refresh();
    }

    public PrivateFileSystem getFileSystem() {
        return path.getFileSystem();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test lets subclasses compare equal to any PrivateFile with an equal path,
        // even when the two instances were created separately.
        if (!(o instanceof PrivateFile)) {
            return false;
        }
        return ((PrivateFile)o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    /**
     * Only the path is parcelled; the cache flag and any cached state are not carried across.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(path, flags);
    }

    PrivateFile(Parcel in) {
        // Reads the path with PrivatePath's class loader, matching the single writeParcelable in
        // writeToParcel.
        path = in.readParcelable(PrivatePath.class.getClassLoader());
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new PrivateFileCreator();

}
