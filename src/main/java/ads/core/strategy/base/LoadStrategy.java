package ads.core.strategy.base;

/**
 * Loads a site's networks one after another; the base of the other strategies.
 */
public class LoadStrategy {
}
