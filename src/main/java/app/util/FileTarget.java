package app.util;

import java.io.InputStream;

/**
 * Where a copy is written.
 */
public interface FileTarget {
    /**
     * The caller passes append to say whether to add to the existing copy or replace it.
     */
    boolean write(InputStream stream, boolean append);
}
