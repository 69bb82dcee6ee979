package ads.core;

import android.content.Context;

import ads.core.config.AdNetworkEntry;
import ads.core.request.LoadCallback;
import ads.event.listener.AdLoadListener;

/**
 * Bridges network load results to the caller's listener and clears the active-loader slot.
 */
public class LoadListener implements LoadCallback {
    private AdLoadListener listener;
    private LoadParams config = null;
    private AdLoader loader = null;

    public LoadListener(Context context, AdLoadListener listener, LoadParams config, AdLoader loader) {
        this.listener = listener;
        this.config = config;
        this.loader = loader;
    }

    @Override // ads.core.request.LoadCallback
    public void onError(int code) {
        if (this.listener != null) {
            this.listener.onAdFailed(code);
            AdLoader.removeActive(this.loader.config.site.siteId);
        }
        String tag = AdLoader.TAG;
    }

    @Override // ads.core.request.LoadCallback
    public void onSuccess(String adUnitId, Object adObj, AdNetworkEntry entry) {
        if (entry != null) {
            throw null;
        }
        throw null;
    }

    /**
     * Forwards a close event; networkName is not used.
     */
    @Override // ads.core.request.LoadCallback
    public void onClosed(String networkName) {
        if (this.listener != null) {
            this.listener.onAdClosed();
        }
        String tag = AdLoader.TAG;
    }
}
