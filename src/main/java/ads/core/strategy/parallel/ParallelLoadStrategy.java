package ads.core.strategy.parallel;

import ads.core.strategy.base.LoadStrategy;

/**
 * Starts all of a site's networks at once; the earliest network that loads wins.
 */
public class ParallelLoadStrategy extends LoadStrategy {
}
