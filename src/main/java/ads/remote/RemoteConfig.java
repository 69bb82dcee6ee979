package ads.remote;

/**
 * Stand-in for the remote config service, which can't be had here: it holds no ad config, so the
 * bundled asset is read.
 */
public final class RemoteConfig {
    /**
     * Created once when the class loads; getInstance always returns this same object.
     */
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }
}
