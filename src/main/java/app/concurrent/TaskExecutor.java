/*
 * Executor marker type for background pools; it adds no methods.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor{
}
