/*
 * SeekableFileDescriptor wrapping an AssetFileDescriptor opened by MediaStoreExchangeFile. It
 * hands out the underlying descriptor only while that descriptor is valid, and it closes the asset
 * descriptor quietly.
 */
package com.seltatra.lib.pfs.file.exchange;

import android.content.res.AssetFileDescriptor;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import java.io.FileDescriptor;

class MediaStoreFileHandle implements SeekableFileDescriptor {

    final AssetFileDescriptor descriptor;

    MediaStoreFileHandle(MediaStoreExchangeFile file, AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public FileDescriptor getFileDescriptor() throws PfsIOException {
        FileDescriptor fd = descriptor.getFileDescriptor();
        // An invalid descriptor, such as one already closed, is rejected here so that callers like
        // the media retriever never receive it.
        if (!fd.valid()) {
            throw new PfsIOException(4, "fileDescriptor invalid");
        }
        return fd;
    }

    @Override
    public void close() {
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public long getOffset() {
        return 0;
    }
}
