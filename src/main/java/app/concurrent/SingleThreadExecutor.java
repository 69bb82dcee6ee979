package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs tasks one at a time on a single background thread.
 */
class SingleThreadExecutor implements MainThreadExecutor {
  /**
   * Tasks run in submission order on one thread.
   */
  private final Executor executor;

  SingleThreadExecutor() {
    // run on a single background thread
    executor = Executors.newSingleThreadExecutor();
  }

  @Override
  public void execute(Runnable command) {
    executor.execute(command);
  }
}
