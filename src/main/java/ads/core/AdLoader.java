/*
 * Starts one ad load per request and tracks which loader is pending for each site id. load checks
 * the filter, then the request's site, then the config, failing with 9, 1106 or 1103 in that
 * order, and then registers itself as the active loader for the site. With caching on and a fresh
 * AdCache entry it answers from the cache. Otherwise fetch wraps the listener in a LoadListener
 * and runs the site's networks, either all together through NetworkChainLoader or one after
 * another through NetworkLoader. LoadListener frees the active slot through removeActive when the
 * load ends.
 */
package ads.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.seltatra.fusionadsdk.internal.history.AdHistory;

import ads.core.config.AdSite;
import ads.core.request.NetworkChainLoader;
import ads.core.request.NetworkLoader;
import ads.core.strategy.StrategyFactory;
import ads.core.strategy.base.LoadStrategy;
import ads.core.strategy.parallel.ParallelLoadStrategy;
import ads.event.listener.AdLoadListener;
import util.text.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AdLoader {
    static final String TAG = Strings.newBuilder("765-").append(AdLoader.class.getSimpleName()).toString();
    private static int loadCount = 0;
    /**
     * Maps a site id to the AdLoader whose load is pending; it is read and changed only under the
     * AdLoader class lock.
     */
    private static HashMap activeLoaders = new HashMap();
    AdLoadListener listener;
    String adUnitId = null;
    AdRequest request = null;
    boolean useCache = false;
    private LoadListener callback = null;

    /**
     * Called by LoadListener when a load ends; a null or unknown id leaves the map unchanged.
     */
    static void removeActive(String siteId) {
        synchronized (AdLoader.class) {
            if (siteId != null) {
                if (activeLoaders.containsKey(siteId)) {
                    activeLoaders.remove(siteId);
                }
            }
        }
    }

    /**
     * This locks the AdLoader class, as removeActive does.
     */
    private void registerActive(String siteId) {
        synchronized (AdLoader.class) {
            // A pending loader without a listener is not failed, but the put below still
            // overwrites it.
            if (activeLoaders.containsKey(siteId)) {
                AdLoader adLoader = (AdLoader) activeLoaders.get(siteId);
                if (adLoader.listener != null) {
                    // a newer request replaces the pending one
                    adLoader.listener.onAdFailed(1105);
                    activeLoaders.remove(siteId);
                }
            }
            activeLoaders.put(siteId, this);
        }
    }

    public void fetch(AdSite site, Context context) {
        new Gson().toJson(site, new AdSiteTypeToken().getType());
        if (StrategyFactory.instance == null) {
            synchronized (StrategyFactory.class) {
                if (StrategyFactory.instance == null) {
                    StrategyFactory.instance = new StrategyFactory();
                }
            }
        }
        LoadStrategy strategy = StrategyFactory.instance.create(site);
        AdManager.getAdProvider();
        LoadParams loadParams = new LoadParams(context, this.adUnitId, null);
        this.callback = new LoadListener(context, this.listener, loadParams, this);
        // Relies on load having set this.request first; called directly, this throws on null.
        AdHistory.record(context, this.request.site.siteId, 1);
        ArrayList pending = new ArrayList(Arrays.asList(site.networks));
        // With ParallelLoadStrategy every network is requested at once; otherwise the networks are
        // tried in config order until one loads.
        if (strategy instanceof ParallelLoadStrategy) {
            new NetworkChainLoader(pending, context, this.callback).run();
        } else {
            new NetworkLoader(pending, context, this.callback).run();
        }
    }

    public void load(Context context, AdRequest request) {
        try {
            AdFilter filter = AdManager.getFilter();
            if (filter != null && !filter.isRequestAllowed(request)) {
                if (this.listener != null) {
                    this.listener.onAdFailed(9);
                    return;
                }
                return;
            }
            // AdRequestBuilder.setSite leaves site null when no config entry matches the id, so
            // this branch is the unknown-site case.
            boolean adSiteExist = request.site != null;
            if (!adSiteExist) {
                if (this.listener != null) {
                    this.listener.onAdFailed(1106);
                    return;
                }
                return;
            }
            this.request = request;
            // loadConfig runs only when the config is not yet loaded, and it returns false when
            // the asset yielded no networks.
            boolean configReady = AdManager.isConfigLoaded() || AdManager.loadConfig(context);
            if (!configReady) {
                if (this.listener != null) {
                    this.listener.onAdFailed(1103);
                    return;
                }
                return;
            }
            // Registration comes before the cache check, so even a cache hit fails any earlier
            // pending loader for this site with 1105.
            registerActive(request.site.siteId);
            boolean shouldUseCache = this.useCache && AdCache.getInstance().isFresh(request.site.siteId);
            if (shouldUseCache) {
                AdPresenter presenter = (AdPresenter) AdCache.getInstance().get(request.site.siteId);
                if (this.listener != null) {
                    this.listener.onAdLoaded(presenter);
                }
                request.toString();
                return;
            }
            fetch(request.site, context);
        } catch (Exception ex) {
            // Any runtime error, such as a null request reaching request.site, is reported once to
            // the listener as 1102.
            Log.e(TAG, Strings.newBuilder("loadAd exception: ").append(ex.getMessage()).toString(), ex);
            if (this.listener != null) {
                this.listener.onAdFailed(1102);
            }
        }
    }
}
