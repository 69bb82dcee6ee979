/*
 * Names a place in one vault by a normalized path starting at "/", and resolves it lazily to the
 * vault core's exchange file. Paths, parents and listed children are built from strings. Relative
 * and absolute forms join the path to the vault's relative home or its home folder. Equality is by
 * vault and path, and the parcel holds just those two.
 */
package com.seltatra.lib.pfs.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.compat.PfsCompatExtFile;
import com.seltatra.lib.pfs.exception.PfsIOException;

import app.ui.StreamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A path inside a vault: "/" is the home folder, "/album/a.jpg" a file in it.
 */
public class PrivatePath implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PrivatePathCreator();

    final PrivateFileSystem fileSystem;
    final String path;
    // made on first use and kept, so the cache flag set through it lasts
    private PfsCompatExtFile compatFile;
    boolean temporary;

    PrivatePath(PrivateFileSystem fileSystem, String path) {
        this.fileSystem = fileSystem;
        // A separator is put in front so input without one becomes absolute, e.g. "album/a.jpg"
        // gives "/album/a.jpg". The home "/" first becomes "//", and getCompatFile and getParent
        // rely on normalizing turning it back into "/".
        this.path = StreamUtils.normalizePath(File.separator + path);
    }

    PrivatePath(Parcel in) {
        fileSystem = in.readParcelable(PrivateFileSystem.class.getClassLoader());
        // The exchange file is not parcelled; getCompatFile rebuilds it on first use.
        path = in.readString();
    }

    /**
     * Files are only ever written at the space's level, so none needs rewriting: migrating makes
     * the home folder on the granted storage and keeps the level.
     */
    public static int migrate(PrivateFileSystem fileSystem, int level) throws PfsIOException {
        // Only the home folder's mkdirs decides success; the level is returned unchanged.
        if (!new PrivatePath(fileSystem, File.separator).getCompatFile().mkdirs()) {
            throw new PfsIOException(3, "home folder not made");
        }
        return level;
    }

    public PfsCompatExtFile getCompatFile() {
        if (compatFile == null) {
            PfsCompatExtFile home = fileSystem.getCore().createExtFile();
            // The leading separator is dropped so the rest is a relative child name, e.g.
            // "/album/a.jpg" resolves as home.child("album/a.jpg").
            compatFile = File.separator.equals(path) ? home : home.child(path.substring(1));
        }
        return compatFile;
    }

    public String getPath() {
        return path;
    }

    public String getRelativePath() {
        return StreamUtils.normalizePath(fileSystem.getConfig().relativeHome + path);
    }

    public String getAbsolutePath() {
        // E.g. home "/storage/emulated/0/vPFS" and path "/a.jpg" give
        // "/storage/emulated/0/vPFS/a.jpg".
        return StreamUtils.normalizePath(fileSystem.getHomePath() + path);
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public boolean isSameAs(PrivatePath other) {
        // Compares resolved locations, so paths in vaults configured with "vPFS" and its absolute
        // form match here even though equals says the vaults differ.
        return getAbsolutePath().equals(other.getAbsolutePath());
    }

    public int getHeaderVersion() {
        // Every file takes its vault's level as its header version.
        return fileSystem.getLevel();
    }

    /**
     * Null when the folder cannot be listed.
     */
    public List<PrivatePath> listPaths() {
        List children = getCompatFile().listFiles();
        if (children == null) {
            return null;
        }
        List<PrivatePath> paths = new ArrayList<>(children.size());
        for (Object child : children) {
            // Under the home this is "//name", which the constructor normalizes to "/name".
            PrivatePath childPath = new PrivatePath(fileSystem, path + File.separator + ((PfsCompatExtFile) child).getName());
            // Reuses the listed entry, so the child needs no new lookup and keeps the listing's
            // details.
            childPath.compatFile = (PfsCompatExtFile) child;
            paths.add(childPath);
        }
        return paths;
    }

    /**
     * Null for the home folder.
     */
    public PrivatePath getParent() {
        if (File.separator.equals(path)) {
            return null;
        }
        // "/album/a.jpg" gives "/album"; "/a.jpg" gives "", which the constructor turns into "/".
        return new PrivatePath(fileSystem, path.substring(0, path.lastIndexOf(File.separatorChar)));
    }

    public PrivateFileSystem getFileSystem() {
        return fileSystem;
    }

    @Override
    public boolean equals(Object o) {
        // Vault and path together, matching hashCode; vaults are equal when their reside paths
        // are.
        return o instanceof PrivatePath && ((PrivatePath) o).fileSystem.equals(fileSystem)
                && ((PrivatePath) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return fileSystem.hashCode() * 31 + path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fileSystem, flags);
        // Same order as the Parcel constructor reads: vault, then path.
        dest.writeString(path);
    }
}
