package com.seltatra.lib.pfs.exception;

import java.io.IOException;

public class PfsIOException extends IOException {
    /**
     * The errnoStream code is accepted but not stored; only the message and cause are kept.
     */
    public PfsIOException(int errnoStream, Throwable err) {
        super(err);
    }

    public PfsIOException(int errnoStream, String s) {
        super(s);
    }

    public PfsIOException(int errnoStream, String s, Throwable err) {
        super(s, err);
    }
}
