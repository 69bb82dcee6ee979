package com.seltatra.commons.exception;

/**
 * Logged when no client could be acquired for a content provider.
 */
public class GaiaProviderNullClientException extends Exception {
    /**
     * Checked, and carries only a message, no cause.
     */
    public GaiaProviderNullClientException(String message) {
        super(message);
    }
}
