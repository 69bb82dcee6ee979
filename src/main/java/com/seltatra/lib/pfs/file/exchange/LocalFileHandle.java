/*
 * SeekableFileDescriptor over an open FileInputStream that exposes the stream's descriptor and
 * closes the stream quietly.
 */
package com.seltatra.lib.pfs.file.exchange;

import app.ui.StreamUtils;

import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

class LocalFileHandle implements SeekableFileDescriptor {

    final FileInputStream stream;

    LocalFileHandle(LocalExchangeFile file, FileInputStream stream) {
        this.stream = stream;
    }

    @Override
    public FileDescriptor getFileDescriptor() throws IOException {
        return stream.getFD();
    }

    @Override
    public void close() {
        StreamUtils.closeQuietly(this.stream);
    }

    @Override
    public long getOffset() {
        // The stream is opened on the whole file, so its data starts at byte 0.
        return 0;
    }
}
