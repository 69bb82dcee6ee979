package ads.core.config;

/**
 * A configured ad network; it carries no fields.
 */
public class AdNetwork {
}
