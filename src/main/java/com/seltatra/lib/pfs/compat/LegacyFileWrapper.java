/*
 * Presents an open FileInputStream as a SeekableFileDescriptor by handing out its descriptor;
 * close shuts the stream quietly.
 */
package com.seltatra.lib.pfs.compat;

import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.ui.StreamUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

class LegacyFileWrapper implements SeekableFileDescriptor {
    final FileInputStream stream;

    LegacyFileWrapper(PfsCompatExtFileLegacy ext, FileInputStream stream) {
        this.stream = stream;
    }
    
    @Override
    public FileDescriptor getFileDescriptor() throws IOException {
        return stream.getFD();
    }

    @Override
    public void close() {
        StreamUtils.closeQuietly(stream);
    }

    /**
     * The descriptor comes from a stream on a file, so its data starts at byte 0.
     */
    @Override
    public long getOffset() {
        return 0;
    }
    
}
