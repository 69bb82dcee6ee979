/*
 * Vetoes a request before AdLoader.load starts it, or a site before AdCache.show draws it.
 */
package ads.core;

public interface AdFilter {
    boolean isRequestAllowed(AdRequest adRequest);

    boolean isSiteAllowed(String siteId);
}
