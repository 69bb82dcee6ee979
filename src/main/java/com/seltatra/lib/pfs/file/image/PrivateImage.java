package com.seltatra.lib.pfs.file.image;

import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivatePath;

/**
 * A vault file of the image category; Glide loads it as an InputStream.
 */
public class PrivateImage extends PrivateFile {

    public PrivateImage(PrivatePath path) {
        // The subclass type alone is what sets it apart from PrivateFile.
        super(path);
    }
}
