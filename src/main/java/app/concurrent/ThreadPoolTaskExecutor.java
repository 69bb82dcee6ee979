package app.concurrent;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Executor backed by a thread pool whose priority queue needs comparable tasks.
 */
public class ThreadPoolTaskExecutor implements TaskExecutor {
  private final ThreadPoolExecutor executor;

  ThreadPoolTaskExecutor(ThreadPoolExecutor executor) {
    this.executor = executor;
  }

  /**
   * Plain runnables are wrapped so that the pool's priority queue can compare them.
   */
  @Override
  public void execute(Runnable runnable) {
    // Tasks that are already prioritized go in as they are.
    PrioritizedTask prioritizeTask = (runnable instanceof PrioritizedTask)?
        (PrioritizedTask) runnable : new PrioritizedRunnableWrapper(runnable);
    executor.execute(prioritizeTask);
  }

}
