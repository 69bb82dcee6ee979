/*
 * Pool with POOL_BASE core threads and no upper thread limit, where idle extra threads expire
 * after 3 seconds. Queued tasks are ordered by priority, and workers run at background priority.
 */
package app.concurrent;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkExecutor extends ThreadPoolTaskExecutor {
    NetworkExecutor() {
        super(new ThreadPoolExecutor(ExecutorConfig.POOL_BASE,
                Integer.MAX_VALUE,
                3L,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND)));
    }

}
