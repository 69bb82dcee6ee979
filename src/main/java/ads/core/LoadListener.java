package ads.core;

import android.content.Context;

import ads.core.config.AdNetworkEntry;
import ads.core.request.LoadCallback;
import ads.event.listener.AdLoadListener;

/**
 * Bridges network load results to the caller's listener and clears the active-loader slot.
 */
public class LoadListener implements LoadCallback {
    /** A loaded ad is served from the cache for an hour. */
    private static final long CACHE_TTL_MS = 60 * 60 * 1000L;
    private AdLoadListener listener;
    private LoadParams params = null;
    private AdLoader loader = null;

    public LoadListener(Context context, AdLoadListener listener, LoadParams params, AdLoader loader) {
        this.listener = listener;
        this.params = params;
        this.loader = loader;
    }

    @Override // ads.core.request.LoadCallback
    public void onError(int code) {
        AdLoader.removeActive(this.loader.request.site.siteId);
        if (this.listener != null) {
            this.listener.onAdFailed(code);
        }
    }

    @Override // ads.core.request.LoadCallback
    public void onSuccess(String networkName, Object adObj, AdNetworkEntry entry) {
        String siteId = this.loader.request.site.siteId;
        // Freed first, so a load started from the listener does not replace this finished one.
        AdLoader.removeActive(siteId);
        CacheEntry cached = new CacheEntry();
        cached.value = adObj;
        cached.expiresAt = System.currentTimeMillis() + CACHE_TTL_MS;
        // Keyed by site id, as load and AdCache.show look it up.
        AdCache.getInstance().put(siteId, cached);
        if (this.listener != null) {
            this.listener.onAdLoaded(adObj);
        }
    }

    /**
     * Forwards a close event; networkName is not used.
     */
    @Override // ads.core.request.LoadCallback
    public void onClosed(String networkName) {
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
    }
}
