package app.drive.merge;

public interface MergeFunction {
    /**
     * Either argument may be null when an item has no partner on the other side.
     */
    Object combine(Object left, Object right);
}
