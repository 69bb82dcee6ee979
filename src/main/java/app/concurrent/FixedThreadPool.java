/*
 * Thread pool with caller-chosen core and max sizes. Queued tasks are ordered by their
 * PrioritizedTask comparison, and worker threads run at Android background priority.
 */
package app.concurrent;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class FixedThreadPool extends ThreadPoolTaskExecutor {
    FixedThreadPool(int corePoolSize, int maxPoolSize) {
        super(new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND)));
    }
}
