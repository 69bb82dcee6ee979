package app.common.collection;

/**
 * Gives the key under which a SortedList holds an element.
 */
public interface NameExtractor {
    /**
     * A key must stay unchanged while its element is stored, because removal looks it up by key.
     */
    String getName(Object object);
}
