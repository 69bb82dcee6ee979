/*
 * Wraps another descriptor so callers get its file handle together with a start offset equal to
 * the header size, letting reads skip the stream header; close closes the wrapped descriptor.
 */
package com.seltatra.lib.pfs.file;

import java.io.FileDescriptor;
import java.io.IOException;

class OffsetFileDescriptor implements SeekableFileDescriptor {

    final SeekableFileDescriptor delegate;
    final long offset;

    OffsetFileDescriptor(PrivateFile file, SeekableFileDescriptor delegate, long headerSize) {
        this.delegate = delegate;
        this.offset = headerSize;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public FileDescriptor getFileDescriptor() throws IOException {
        return delegate.getFileDescriptor();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
