/*
 * Glide data fetcher that turns an ExchangeFile into thumbnail data chosen by its category. Images
 * are returned as an open InputStream, and video and audio get a frame extracted by
 * MediaMetadataRetriever from the file's descriptor. Any other category, and any failure, falls
 * back to PrivateFileSystem's default thumbnail for that category. The image stream is kept in a
 * field so that Glide's later cleanup call closes it, while the descriptor and retriever for media
 * are released before loadData returns.
 */
package com.seltatra.lib.pfs.file.exchange;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.file.SeekableFileDescriptor;

import app.ui.StreamUtils;
import app.util.AppUtils;
import app.util.common.file.FileCategory;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class ExchangeFileFetcher implements DataFetcher {

    private static final String TAG = AppUtils.makeLogTag(ExchangeFileFetcher.class);

    private final ExchangeFile file;
    /**
     * Set only by the image branch of loadData and null otherwise; cleanup closes whatever it
     * holds.
     */
    private InputStream stream;

    public ExchangeFileFetcher(ExchangeFile file) {
        this.file = file;
    }

    @Override
    public void cleanup() {
        StreamUtils.closeQuietly(stream);
    }

    @Override
    public void cancel() {

    }

    @Override
    public Class getDataClass() {
        final FileCategory type = file.getType();
        if (type == FileCategory.IMAGE) {
            return InputStream.class;
        } else if (type == FileCategory.VIDEO || type == FileCategory.AUDIO) {
            return Bitmap.class;
        }
        return Bitmap.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        final FileCategory type = this.file.getType();
        Object data = null;
        if (type == FileCategory.IMAGE) {
            try {
                // Assigning to the field as well as to data lets cleanup close the stream after
                // Glide has consumed it.
                data = stream = file.getInputStream();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // getInputStream may throw an IOException without declaring it
                Log.e(TAG, "load image error: " + e.getMessage(), e);
            }
        } else if (type == FileCategory.VIDEO || type == FileCategory.AUDIO) {
            SeekableFileDescriptor handle = null;
            MediaMetadataRetriever retriever = null;
            try {
                handle = file.openFileHandle();
                FileDescriptor fd = handle.getFileDescriptor();
                long offset = handle.getOffset();
                // The byte count handed to the retriever is the file length minus the handle's
                // starting offset. Both handle types in this package report offset 0, so a
                // 5000-byte file gives offset 0 and length 5000.
                long length = file.length() - offset;
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(fd, offset, length);
                data = retriever.getFrameAtTime();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "retrieve thumbnail error: " + e.getMessage(), e);
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                    }
                }
                if (handle != null) {
                    handle.close();
                }
            }
        }
        if (null == data) {
            data = PrivateFileSystem.getDefaultThumbnail(type);
        }
        getDataClass();
        callback.onDataReady(data);
    }
}
