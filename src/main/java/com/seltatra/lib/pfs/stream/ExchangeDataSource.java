/*
 * ExoPlayer DataSource that streams an ExchangeFile. open takes a fresh input stream from the
 * file, skips to the requested position and reports the transfer start. read passes bytes through
 * and reports each positive count, and close releases the stream and reports the transfer end.
 * Each of the three phases wraps an IOException in a PfsIOException with its own code.
 */
package com.seltatra.lib.pfs.stream;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ExchangeDataSource implements DataSource {
    private final ExchangeFile file;
    private TransferListener transferListener;
    private DataSpec dataSpec;
    private InputStream stream;
    private Uri uri;
    /**
     * True only between a successful open and the next close, which makes onTransferEnd fire once
     * per started transfer.
     */
    private boolean transferring;

    public ExchangeDataSource(ExchangeFile file, TransferListener transferListener) {
        this.file = file;
        this.transferListener = transferListener;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.transferListener = transferListener;
    }

    @Override
    public void close() throws PfsIOException {
        // Cleared first, so getUri returns null after close even when closing the stream throws.
        uri = null;
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            throw new PfsIOException(5, e);
        } finally {
            // The finally block drops the stream and reports the end even if close threw.
            stream = null;
            if (transferring) {
                transferring = false;
                TransferListener listener = transferListener;
                if (listener != null)
                    listener.onTransferEnd(this, dataSpec, false);
            }
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws PfsIOException {
        try {
            uri = dataSpec.uri;
            this.dataSpec = dataSpec;
            // Each open gets a new stream, so reopening at another position starts again from the
            // file's beginning and skips forward.
            stream = file.getInputStream();
            if (dataSpec.position > 0) {
                // skip may stop short, so it is repeated until the requested position is reached.
                long skipped = 0;
                while (skipped < dataSpec.position) {
                    long n = stream.skip(dataSpec.position - skipped);
                    // When skip makes no progress, one byte is read to tell a stall from the end;
                    // -1 means the position lies past the file, and open fails.
                    if (n <= 0 && stream.read() < 0)
                        throw new EOFException();
                    // A skip that returns zero or less still counts one, because the probe read
                    // consumed a byte. For example, for position 100, skips of 60, then 0 with a
                    // successful read, then 39 give 60, 61 and 100.
                    skipped += Math.max(n, 1);
                }
            }
        } catch (IOException e) {
            throw new PfsIOException(4, e);
        }

        // Set only after positioning succeeds, so a failed open reports neither a start nor an
        // end.
        transferring = true;
        TransferListener listener = transferListener;
        if (null != listener)
            listener.onTransferStart(this, dataSpec, false);
        // The player reads until read returns -1.
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] b, int offset, int readLength) throws PfsIOException {
        // Returns 0 without touching the stream, as DataSource requires for a zero length.
        if (readLength == 0)
            return 0;
        int bytesRead = 0;
        try {
            bytesRead = stream.read(b, offset, readLength);
        } catch (IOException e) {
            throw new PfsIOException(6, e);
        }
        if (bytesRead > 0) {
            TransferListener listener = transferListener;
            if (null != listener)
                listener.onBytesTransferred(this, dataSpec, false, bytesRead);
        }
        // At end of stream the stream's -1 passes through unchanged, and no bytes are reported.
        return bytesRead;
    }
}
