/*
 * Marker Executor type for main-thread executors; it adds no methods.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public interface MainThreadExecutor extends Executor {
}
