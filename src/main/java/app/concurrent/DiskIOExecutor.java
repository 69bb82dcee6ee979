/*
 * Fixed pool of CORE_POOL_SIZE threads fed by an unbounded FIFO deque. Extra tasks wait in
 * submission order rather than spawning threads.
 */
package app.concurrent;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiskIOExecutor implements TaskExecutor {

  private final ThreadPoolExecutor executor;

  DiskIOExecutor() {
    // Core and max sizes are equal with zero keep-alive, so the worker count stays fixed once
    // reached.
    executor = new ThreadPoolExecutor(ExecutorConfig.CORE_POOL_SIZE, ExecutorConfig.CORE_POOL_SIZE, 0L,
        TimeUnit.SECONDS, new LinkedBlockingDeque<>(),
        new PriorityThreadFactory(-1));
  }

  @Override
  public void execute(Runnable runnable) {
    executor.execute(runnable);
  }
}
