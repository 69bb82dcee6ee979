package ads.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Process-wide cache of loaded ads keyed by ad unit id.
 */
public class AdCache {
    private static AdCache instance;
    private HashMap entries = new HashMap();

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    /**
     * True only when an entry exists and its expiry is still in the future.
     */
    public boolean isFresh(String adUnitId) {
        return this.entries.containsKey(adUnitId) && ((CacheEntry) this.entries.get(adUnitId)).expiresAt > System.currentTimeMillis();
    }

    public Object get(String adUnitId) {
        CacheEntry entry = (CacheEntry) this.entries.get(adUnitId);
        // An entry at exactly expiresAt already counts as expired, matching isFresh.
        if (entry == null || System.currentTimeMillis() >= entry.expiresAt) {
            return null;
        }
        return entry.value;
    }

    void put(String adUnitId, CacheEntry entry) {
        this.entries.put(adUnitId, entry);
    }

    public void show(String adUnitId, Context context, ViewGroup container) {
        AdCache adCache = getInstance();
        Object adObj = adCache.get(adUnitId);
        // Nothing is shown when the filter rejects the unit or no live entry exists.
        if (!AdManager.isAllowed(adUnitId) || adObj == null) {
            return;
        }
        // Cached values must be AdPresenter instances or this cast throws.
        AdPresenter adPresenter = (AdPresenter) adObj;
        adPresenter.show(context, container);
    }
}
