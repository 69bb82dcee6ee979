package app.media.filter;

/**
 * Checks one MediaStore column value (size or duration as a Long, mime type as a String); true
 * means the file is filtered out.
 */
public interface MediaFilter {
    boolean accepts(Object value);
}
