package com.seltatra.commons.exception;

/**
 * Unchecked wrapper for failures the callers treat as fatal.
 */
public class GaiaRuntimeException extends RuntimeException {
    /**
     * The message becomes the cause's toString, as Throwable(Throwable) does.
     */
    public GaiaRuntimeException(Throwable cause) {
        super(cause);
    }

    public GaiaRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
