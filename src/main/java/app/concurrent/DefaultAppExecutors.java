/*
 * AppExecutors implementation that creates its main-thread, disk, background and network executors
 * once in the constructor. The getters return those same instances on every call.
 */
package app.concurrent;

import android.os.Handler;

class DefaultAppExecutors implements AppExecutors {
	private final MainThreadExecutorImpl mainThreadExecutor;
	private final NetworkExecutor networkExecutor;
	private final TaskExecutor diskIOExecutor;
	private final TaskExecutor backgroundExecutor;

	/**
	 * The single-thread executor is built and then discarded.
	 */
	DefaultAppExecutors() {
		this.mainThreadExecutor = new MainThreadExecutorImpl();
		new SingleThreadExecutor();
		diskIOExecutor = new DiskIOExecutor();
		// Background pool starting with one core thread, capped at MAX_POOL_SIZE, ordering queued
		// tasks by priority.
		backgroundExecutor = new FixedThreadPool(1, ExecutorConfig.MAX_POOL_SIZE);
		networkExecutor = new NetworkExecutor();
	}


	@Override
	public MainThreadExecutor getMainExecutor() {
		return mainThreadExecutor;
	}

	/**
	 * Task executor requests are served by the network pool rather than a separate one.
	 */
	@Override
	public TaskExecutor getTaskExecutor() {
		return networkExecutor;
	}

	@Override
	public Handler mainThread() {
		 // The handler is bound to the main looper, so runnables posted to it run on the main
		 // thread.
		 return mainThreadExecutor.getHandler();
	}

	@Override
	public TaskExecutor backgroundExecutor() {
		return backgroundExecutor;
	}

	@Override
	public TaskExecutor diskIO() {
		return diskIOExecutor;
	}

}
