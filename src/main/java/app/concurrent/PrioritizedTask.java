/*
 * Runnable that is also Comparable, so priority queues can order it.
 */
package app.concurrent;

public interface PrioritizedTask extends Runnable, Comparable {
}
