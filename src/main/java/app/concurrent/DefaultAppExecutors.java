package app.concurrent;

import android.os.Handler;

class DefaultAppExecutors implements AppExecutors {
	private final MainThreadExecutorImpl mainThreadExecutor;
	private final NetworkExecutor networkExecutor;

	/**
	 * Only the main and network executors are kept; the other three are built and then discarded.
	 */
	DefaultAppExecutors() {
		this.mainThreadExecutor = new MainThreadExecutorImpl();
		new SingleThreadExecutor();
		new DiskIOExecutor();
		new FixedThreadPool(1, ExecutorConfig.MAX_POOL_SIZE);
		networkExecutor = new NetworkExecutor();
	}


	@Override
	public MainThreadExecutor getMainThreadExecutor() {
		return mainThreadExecutor;
	}

	@Override
	public TaskExecutor getNetworkExecutor() {
		return networkExecutor;
	}

	@Override
	public Handler getMainHandler() {
		 // Handler bound to the main looper, shared with the main-thread executor.
		 return mainThreadExecutor.getHandler();
	}

}
