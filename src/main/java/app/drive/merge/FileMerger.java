/*
 * Joins two collections on string keys that subclasses pull from each item, and builds one result
 * per item through a caller-supplied MergeFunction. Every right item gets the left item with its
 * key, or null. Left items that no right item claimed follow, each paired with null. Results for
 * right items keep the right collection's order, but leftovers come in HashMap order, which is
 * unspecified.
 */
package app.drive.merge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class FileMerger {
    // Pairs each right item with the left item of the same key; left items left over are combined with null
    public <L, R, T> List<T> merge(Iterable<L> left, Iterable<R> right, MergeFunction<L, R, T> function) {
        HashMap<String, L> leftByKey = new HashMap<>();
        Iterator<L> leftIterator = left.iterator();
        while (leftIterator.hasNext()) {
            L leftItem = leftIterator.next();
            // If two left items share a key, the later one replaces the earlier, and the earlier
            // never reaches the output.
            leftByKey.put(leftKey(leftItem), leftItem);
        }
        ArrayList<T> combined = new ArrayList<>();
        Iterator<R> rightIterator = right.iterator();
        while (rightIterator.hasNext()) {
            R rightItem = rightIterator.next();
            String rightKey = rightKey(rightItem);
            combined.add(function.combine(leftByKey.get(rightKey), rightItem));
            // Removing the matched key keeps that left item out of the leftovers, so a second
            // right item with the same key gets null. For example, left {a} and right {a, a, b}
            // yield (a,a), (null,a), (null,b).
            leftByKey.remove(rightKey);
        }
        Iterator<L> leftovers = leftByKey.values().iterator();
        while (leftovers.hasNext()) {
            combined.add(function.combine(leftovers.next(), null));
        }
        return combined;
    }

    protected abstract String leftKey(Object obj);

    protected abstract String rightKey(Object obj);
}
