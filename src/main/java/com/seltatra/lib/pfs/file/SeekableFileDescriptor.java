package com.seltatra.lib.pfs.file;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * A file descriptor together with the offset at which the file's content starts.
 */
public interface SeekableFileDescriptor {
    /**
     * Byte position where content begins; reads must seek here before the first content byte.
     */
    long getOffset();

    FileDescriptor getFileDescriptor() throws IOException;

    void close();
}
