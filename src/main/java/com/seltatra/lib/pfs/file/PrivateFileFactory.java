package com.seltatra.lib.pfs.file;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.image.PrivateImage;
import com.seltatra.lib.pfs.file.video.PrivateVideo;

import app.ui.StreamUtils;
import app.util.common.file.FileCategory;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * Makes the PrivateFile of a vault path.
 */
public final class PrivateFileFactory {

    private PrivateFileFactory() {
    }

    /**
     * Images and videos come as PrivateImage/PrivateVideo, which Glide loads by their own loaders.
     */
    public static PrivateFile fromPath(PrivatePath path) {
        if (path == null) {
            return null;
        }
        // The type comes from the path's name alone; the content is not read.
        FileCategory type = StreamUtils.getFileType(path.getPath());
        return type == FileCategory.IMAGE ? new PrivateImage(path)
                : type == FileCategory.VIDEO ? new PrivateVideo(path) : new PrivateFile(path);
    }

    /**
     * The home folder of the vault.
     */
    public static PrivateFile getRoot(PrivateFileSystem fileSystem) {
        // Paths are relative to the home folder, so the separator alone names the home itself.
        return fromPath(new PrivatePath(fileSystem, File.separator));
    }

    /**
     * The file named name in the folder dirPath; it need not exist.
     */
    public static PrivateFile create(PrivateFileSystem fileSystem, String dirPath, String name) throws PfsIOException {
        // The name is joined with the separator, e.g. "/Album" and "a.jpg" give "/Album/a.jpg".
        return fromPath(new PrivatePath(fileSystem, dirPath + File.separator + name));
    }

    /**
     * The child of dir named name, whether or not it exists: the sync looks up the baselines of files and
     * albums deleted locally through it.
     */
    public static PrivateFile findChild(PrivateFile dir, String name) throws PfsIOException {
        return create(dir.getFileSystem(), dir.getPath(), name);
    }

    /**
     * A new empty child of dir (only its header), ready to be written.
     */
    public static PrivateFile createChild(PrivateFile dir, String name) throws PfsIOException {
        PrivateFile child = create(dir.getFileSystem(), dir.getPath(), name);
        // Writing zero bytes leaves a file holding only its header. If the write fails,
        // PfsIOException is thrown and no file is returned.
        if (!child.write(new ByteArrayInputStream(new byte[0]), false)) {
            throw new PfsIOException(7, "can not create " + name + " in " + dir.getPath());
        }
        return child;
    }
}
