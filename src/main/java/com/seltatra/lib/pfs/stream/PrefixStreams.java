package com.seltatra.lib.pfs.stream;

import app.util.AppUtils;

import com.seltatra.lib.pfs.header.HeaderCodec;
import com.seltatra.lib.pfs.header.ParseResult;
import com.seltatra.lib.pfs.header.WriteResult;

import java.io.InputStream;

public class PrefixStreams {
    private static final String LOG_TAG = AppUtils.makeLogTag(PrefixStreams.class);

    /**
     * Parses the header off the stream and returns a stream that serves it again ahead of the
     * body.
     */
    public static InputStream wrapInput(InputStream stream, int headerVersion) {
        ParseResult res = HeaderCodec.parse(stream, headerVersion);
        return new PrefixInputStream(res.stream, res.header, res.version);
    }

    /**
     * Creates a new header of the version and prepends it to the given stream.
     */
    public static InputStream wrapOutput(InputStream stream, int headerVersion) {
        WriteResult res = HeaderCodec.create(stream, headerVersion);
        return new PrefixInputStream(res.stream, res.header, res.version);
    }

    /**
     * Size in bytes that the header of this version takes up.
     */
    public static long headerSize(int headerVersion) {
        return HeaderCodec.headerLength(headerVersion);
    }
}
