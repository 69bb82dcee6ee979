/*
 * Presents a header byte array followed by the wrapped stream as one continuous stream. position
 * counts the bytes delivered so far and decides whether a read or skip is served from the header,
 * the wrapped stream, or both. With a null header every call passes straight through, and closing
 * closes the wrapped stream.
 */
package com.seltatra.lib.pfs.stream;

import java.io.IOException;
import java.io.InputStream;

public class PrefixInputStream extends InputStream {
    private final InputStream stream;
    private final byte[] header;
    private long position;

    PrefixInputStream(InputStream stream, byte[] header, int version) {
        this.stream = stream;
        this.header = header;
        position = 0;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public int read() throws IOException {
        if (header == null)
            return stream.read();
        if (position < header.length)
            return header[(int) (position++)] & 0xFF;
        int res = stream.read();
        if (res > -1)
            position++;
        return res;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if (header == null)
            return stream.skip(byteCount);
        // The number of requested bytes that lie beyond the header; zero or less means the skip
        // ends inside the header.
        long fromHeader = position + byteCount - header.length;
        if (fromHeader <= 0) {
            // request is still within header
            position += byteCount;
            return byteCount;
        } else if (position >= header.length) {
            // request is still within original stream
            byteCount = stream.skip(byteCount);
            position += byteCount;
            return byteCount;
        } else {
            // start by reading from the original stream to determine how much is skipped
            byteCount = stream.skip(fromHeader);
            // For example, with a header of 16, position 10 and a skip of 20, fromHeader is 14. If
            // the stream skips all 14, position becomes 30 and 20 is returned; if it skips only 5,
            // position is 21 and 11 is returned.
            long oldPosition = position;
            position = byteCount + header.length;
            return position - oldPosition;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        if (header == null)
            return stream.read(buffer, offset, byteCount);
        int read = 0;
        // Header bytes are copied until the header or the request runs out. For example, with a
        // header of 16, position 12 and a count of 10, 4 bytes are copied here and the stream is
        // asked for the other 6.
        if (position < header.length) {
            // start by reading from header
            for (int i = 0; i < byteCount; i++) {
                int index = (int) (position + i);
                if (index >= header.length)
                    break;
                read++;
                buffer[offset + i] = header[index];
            }
        }

        if (read < byteCount) {
            // read any remaining from the original stream
            int streamRead = stream.read(buffer, offset + read, byteCount - read);
            // At end of stream, -1 is returned only when the header supplied nothing; otherwise
            // the header bytes are returned as a short read.
            if (streamRead < 0) {
                if (read == 0)
                    return streamRead;
            } else {
                read += streamRead;
            }
        }
        // Position advances by the header and stream bytes together.
        position += read;
        return read;
    }
}
