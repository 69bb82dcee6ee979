package app.drive.match;

import java.util.concurrent.Callable;

/**
 * A shared stateless instance whose call always returns null (the body of the Drive void task).
 */
public final class PrefetchCallable implements Callable {
    public static final PrefetchCallable instance = new PrefetchCallable();

    private PrefetchCallable() {
    }

    @Override
    public final Object call() {
        return null;
    }
}
