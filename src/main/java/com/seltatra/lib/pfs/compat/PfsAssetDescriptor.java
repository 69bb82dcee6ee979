/*
 * Wraps an AssetFileDescriptor as a SeekableFileDescriptor: getFileDescriptor hands out the
 * wrapped descriptor only while it is still valid and otherwise throws PfsIOException with code 4,
 * while close releases the wrapped descriptor through StreamUtils.closeQuietly.
 */
package com.seltatra.lib.pfs.compat;

import android.content.res.AssetFileDescriptor;

import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.ui.StreamUtils;

import java.io.FileDescriptor;

class PfsAssetDescriptor implements SeekableFileDescriptor {

    final AssetFileDescriptor descriptor;

    PfsAssetDescriptor(SafFile saf, AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public FileDescriptor getFileDescriptor() throws PfsIOException {
        FileDescriptor fd = descriptor.getFileDescriptor();

        if (!fd.valid())
            throw new PfsIOException(4, "fileDescriptor invalid");
        else
            return fd;
    }

    @Override
    public void close() {
        StreamUtils.closeQuietly(descriptor);
    }

    @Override
    public long getOffset() {
        return 0;
    }
}
