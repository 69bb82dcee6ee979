package ads.core.config;

/**
 * A configured ad network, initialized once when the config loads.
 */
public class AdNetwork {
    public String name;
}
