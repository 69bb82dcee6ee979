package ads.core.strategy;

import ads.core.config.AdSite;
import ads.core.strategy.base.LoadStrategy;
import ads.core.strategy.parallel.ParallelLoadStrategy;

/**
 * Picks how a site's networks are loaded: all at once for a site whose strategy is "parallel",
 * otherwise one after another.
 */
public class StrategyFactory {
    public static StrategyFactory instance;

    public LoadStrategy create(AdSite site) {
        // Matching ignores case, so "Parallel" also selects it; any other value, null included,
        // gets the sequential strategy.
        return "parallel".equalsIgnoreCase(site.strategy) ? new ParallelLoadStrategy() : new LoadStrategy();
    }
}
