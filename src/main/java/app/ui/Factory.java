/*
 * Builds an object from a caller-supplied parameter; LazyValue and CachedSink call it to create
 * their value on demand.
 */
package app.ui;

public interface Factory {
    Object create(Object params);
}
