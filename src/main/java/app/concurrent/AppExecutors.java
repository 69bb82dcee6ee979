package app.concurrent;

import android.os.Handler;

public interface AppExecutors {
	/**
	 * Pool used for network work.
	 */
	TaskExecutor getTaskExecutor();

	/**
	 * Executor that runs tasks on the main thread; a task submitted from the main thread runs at once.
	 */
	MainThreadExecutor getMainExecutor();

	/**
	 * Handler on the main looper.
	 */
	Handler mainThread();

	/**
	 * Prioritized background pool.
	 */
	TaskExecutor backgroundExecutor();

	/**
	 * Pool for disk work, FIFO.
	 */
	TaskExecutor diskIO();

}
