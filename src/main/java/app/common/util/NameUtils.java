package app.common.util;

/**
 * Makes a string safe to use as a single file name.
 */
public final class NameUtils {
    private NameUtils() {
    }

    /**
     * Replaces path separators, characters file systems refuse and control characters by '_' and
     * trims surrounding blanks.
     */
    public static String normalize(String name) {
        // Trimming runs first, so inner blanks survive. For example, " a/b " gives "a_b".
        return name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }
}
