package app.base.util.callback;

/**
 * STOP ends the whole walk, OUTSIDE leaves the current folder, INSIDE goes into a folder entry.
 */
public enum TraverseResult {
    /**
     * Unlike OUTSIDE, this also abandons every enclosing folder still being walked.
     */
    STOP,
    OUTSIDE,
    INSIDE
}
