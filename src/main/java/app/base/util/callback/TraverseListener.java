package app.base.util.callback;

/**
 * Told of each entry of a walk; its answer steers the walk.
 */
public interface TraverseListener<T> {
    /**
     * Called once for each visited entry; the returned value decides where the walk goes next.
     */
    TraverseResult onVisit(T entry);
}
