package com.seltatra.lib.pfs.file.video;

import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivatePath;

/**
 * A vault file of the video category; Glide loads a frame of it as a Bitmap.
 */
public class PrivateVideo extends PrivateFile {

    public PrivateVideo(PrivatePath path) {
        // The subclass type alone is what sets it apart from PrivateFile.
        super(path);
    }
}
