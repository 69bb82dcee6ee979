/*
 * Collects the ad unit id, the cache flag and the listener, and build copies them into a new
 * AdLoader. useCache defaults to false, so cached ads are reused only after setUseCache(true).
 * Each setter returns the builder for chaining.
 */
package ads.core;

import ads.event.listener.AdLoadListener;

/**
 * Builds an AdLoader; its listener is told the outcome of each load.
 */
public class AdLoaderBuilder {
    private String adUnitId;
    private boolean useCache = false;
    private AdLoadListener listener;

    public AdLoader build() {
        AdLoader loader = new AdLoader();
        loader.listener = this.listener;
        loader.useCache = this.useCache;
        loader.adUnitId = this.adUnitId;
        return loader;
    }

    public AdLoaderBuilder setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public AdLoaderBuilder setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public AdLoaderBuilder setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
}
