/*
 * Builds one merged result from a left and a right item, either of which may be null.
 */
package app.drive.merge;

public interface MergeFunction<L, R, T> {
    T combine(L left, R right);
}
