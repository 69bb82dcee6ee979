package app.common.collection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * List kept in comparator order with at most one element per key. Not synchronized: callers lock.
 */
public class SortedList {
    private final NameExtractor keyFn;
    private final Comparator comparator;
    private final ArrayList items = new ArrayList();
    private final HashMap<String, Object> byKey = new HashMap<>();

    public SortedList(NameExtractor keyFn, Comparator comparator, Class elementType) {
        this.keyFn = keyFn;
        this.comparator = comparator;
    }

    /**
     * Inserts after the elements that do not sort after it; an element whose key is present is
     * rejected.
     */
    public boolean add(Object item) {
        String key = keyFn.getName(item);
        if (byKey.containsKey(key)) {
            return false;
        }
        // Binary search for the first element that sorts after item, so equal elements keep their
        // insertion order. For example, adding 5 to [3, 5, 7] inserts at index 2 and gives [3, 5,
        // 5, 7].
        int low = 0, high = items.size();
        while (low < high) {
            // The unsigned shift halves the sum without turning negative if it overflows.
            int mid = (low + high) >>> 1;
            if (comparator.compare(item, items.get(mid)) < 0) high = mid;
            else low = mid + 1;
        }
        items.add(low, item);
        byKey.put(key, item);
        return true;
    }

    public boolean remove(Object item) {
        // Removes the element stored under item's key, which may be a different object from item
        // itself.
        Object stored = byKey.remove(keyFn.getName(item));
        return stored != null && items.remove(stored);
    }

    public Object get(int index) {
        return items.get(index);
    }

    public Object getByKey(String key) {
        return byKey.get(key);
    }

    public ArrayList getAll() {
        return new ArrayList(items);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
        byKey.clear();
    }
}
