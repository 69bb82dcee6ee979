package app.core.commons.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stable digest of stored secrets: SHA-256 as lower-case hex. Changing it would stop every stored
 * PIN from verifying.
 */
public final class HashUtils {

    /**
     * Returns an empty string when the input is null or the digest is unavailable.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            // UTF-8 is fixed, so the same PIN gives the same digest whatever the device's default
            // charset is.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte keep the leading zeros, so a 32-byte digest always gives
                // 64 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
