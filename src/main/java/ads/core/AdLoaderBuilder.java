package ads.core;

/**
 * Builds an AdLoader; the listener is always left null and must be set afterwards.
 */
public class AdLoaderBuilder {
    private String adUnitId;
    private boolean useCache = false;

    /**
     * Unset fields give a loader with a null ad unit id and caching off.
     */
    public AdLoader build() {
        AdLoader loader = new AdLoader();
        loader.listener = null;
        loader.useCache = this.useCache;
        loader.adUnitId = this.adUnitId;
        return loader;
    }

    public AdLoaderBuilder setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public AdLoaderBuilder setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
}
