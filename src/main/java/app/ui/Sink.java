/*
 * A Factory that can also store a value for given params; LazyValue.set and CachedSink.store call
 * it.
 */
package app.ui;

public interface Sink extends Factory {
    void store(Object params, Object v);
}
