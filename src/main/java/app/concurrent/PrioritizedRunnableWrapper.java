/*
 * Adapts a plain Runnable to PrioritizedTask. compareTo always returns 0, so wrapped tasks rank
 * equal in priority queues.
 */
package app.concurrent;

public class PrioritizedRunnableWrapper implements PrioritizedTask {

  private final Runnable delegate;

  PrioritizedRunnableWrapper(Runnable delegate) {
    this.delegate = delegate;
  }

  @Override
  public int compareTo(Object o) {
    return 0;
  }

  @Override
  public void run() {
    delegate.run();
  }
}
