package com.seltatra.lib.pfs.exception;

import java.io.IOException;

public class PfsIOException extends IOException {
    /**
     * The error code is accepted but not stored; only the message and cause are kept.
     */
    public PfsIOException(int errorCode, Throwable err) {
        super(err);
    }

    public PfsIOException(int errorCode, String s) {
        super(s);
    }

    public PfsIOException(int errorCode, String s, Throwable err) {
        super(s, err);
    }
}
