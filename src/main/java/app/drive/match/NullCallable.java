package app.drive.match;

import java.util.concurrent.Callable;

/**
 * A shared stateless instance whose call always returns null (the body of the Drive void task).
 */
public final class NullCallable implements Callable {
    public static final NullCallable instance = new NullCallable();

    /**
     * The private constructor keeps the shared instance as the only object of this class.
     */
    private NullCallable() {
    }

    @Override
    public final Object call() {
        return null;
    }
}
