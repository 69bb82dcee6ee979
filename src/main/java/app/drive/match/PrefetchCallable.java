package app.drive.match;

import java.util.concurrent.Callable;

/**
 * A shared stateless instance whose call runs the Drive void task and always returns null.
 */
public final class PrefetchCallable implements Callable {
    public static final PrefetchCallable instance = new PrefetchCallable();

    private PrefetchCallable() {
    }

    @Override
    public final Object call() {
        DriveSyncManager.voidTask();
        return null;
    }
}
