package app.concurrent;

import android.os.Handler;

public interface AppExecutors {
	/**
	 * Pool used for network work.
	 */
	TaskExecutor getNetworkExecutor();

	/**
	 * Executor that runs tasks on the main thread; a task submitted from the main thread runs at once.
	 */
	MainThreadExecutor getMainThreadExecutor();

	/**
	 * Handler on the main looper.
	 */
	Handler getMainHandler();

}
