package app.concurrent;

public class ExecutorConfig {

    /**
     * Core count used to size the network pool and the disk pool.
     */
    public static final int POOL_BASE = Runtime.getRuntime().availableProcessors();

    /*
     * Half of the base size, or 2 when the base is 4 or less
     */
    public static final int CORE_POOL_SIZE = POOL_BASE <= 4 ? 2: POOL_BASE / 2;

    /**
     * Example: 8 processors give 17 as the maximum.
     */
    public static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    static {
        // loads the holder class together with its log tag
        String tag = AppExecutorsHolder.TAG;
    }
}
