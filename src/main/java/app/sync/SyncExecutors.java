package app.sync;

import java.util.concurrent.Executor;

import app.concurrent.AppExecutorsHolder;

/**
 * Runs the sync's blocking steps (stream copies, local file and album changes, baselines). It is the app's
 * network pool, so several files move at once.
 */
public final class SyncExecutors {
    /**
     * Resolved once when the class loads, so the app executors must already exist on first use.
     */
    public static final Executor EXECUTOR = AppExecutorsHolder.getAppExecutors().getTaskExecutor();

    private SyncExecutors() {
    }
}
