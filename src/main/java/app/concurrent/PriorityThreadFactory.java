package app.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

  private final int priority;

  PriorityThreadFactory(int priority) {
    this.priority = priority;
  }

  @Override
  public Thread newThread(final Runnable r) {
      /*
       * The priority is set once per spawned thread, when it starts,
       * before the given runnable runs.
       */
    Runnable wrapperRunnable = new Runnable() {
      @Override
      public void run() {
        try {
          // A failure to set priority is ignored so the task still runs.
          Process.setThreadPriority(priority);
        } catch (Throwable e) {
        }

        r.run();
      }
    };

    // Threads are created unnamed and non-daemon.
    return new Thread(wrapperRunnable);
  }
}
