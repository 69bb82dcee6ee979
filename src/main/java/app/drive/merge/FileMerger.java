package app.drive.merge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util.AppUtils;

public abstract class FileMerger {
    static {
        AppUtils.makeLogTag(FileMerger.class);
    }

    // Pairs each right item with the left item of the same key; left items left over are combined with null
    public <L, R, T> List<T> merge(Iterable<L> left, Iterable<R> right, MergeFunction<L, R, T> function) {
        // Left items with the same key overwrite each other, so only the last one takes part.
        HashMap<String, L> hashMap = new HashMap<>();
        Iterator<L> it = left.iterator();
        while (it.hasNext()) {
            L next = it.next();
            hashMap.put(leftKey(next), next);
        }
        ArrayList<T> arrayList = new ArrayList<>();
        Iterator<R> it2 = right.iterator();
        while (it2.hasNext()) {
            R next2 = it2.next();
            String rightKey = rightKey(next2);
            // A right item with no left match is combined with a null left.
            arrayList.add(function.combine(hashMap.get(rightKey), next2));
            // The pair is removed so it is not combined again in the leftover pass below.
            hashMap.remove(rightKey);
        }
        // The leftovers come out in HashMap order, which is not the order of the left input.
        Iterator<L> it3 = hashMap.values().iterator();
        while (it3.hasNext()) {
            arrayList.add(function.combine(it3.next(), null));
        }
        return arrayList;
    }

    protected abstract String leftKey(Object obj);

    protected abstract String rightKey(Object obj);
}
