/*
 * Keeps loaded ad objects per site id in a singleton map, each with an expiry time. LoadListener
 * stores an entry through put after a successful load. isFresh and get treat an entry as absent
 * once the clock reaches expiresAt. show casts a live entry to AdPresenter and draws it only when
 * AdManager's filter allows the site.
 */
package ads.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Process-wide cache of loaded ads keyed by site id.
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

    public boolean isFresh(String siteId) {
        return this.entries.containsKey(siteId) && ((CacheEntry) this.entries.get(siteId)).expiresAt > System.currentTimeMillis();
    }

    public Object get(String siteId) {
        CacheEntry entry = (CacheEntry) this.entries.get(siteId);
        // An entry whose expiresAt equals the current time already counts as expired, which
        // matches the strict comparison in isFresh.
        if (entry == null || System.currentTimeMillis() >= entry.expiresAt) {
            return null;
        }
        return entry.value;
    }

    void put(String siteId, CacheEntry entry) {
        this.entries.put(siteId, entry);
    }

    public void show(String siteId, Context context, ViewGroup container) {
        Object adObj = getInstance().get(siteId);
        // Nothing is shown when the filter rejects the site or no live entry exists.
        if (!AdManager.isAllowed(siteId) || adObj == null) {
            return;
        }
        AdPresenter adPresenter = (AdPresenter) adObj;
        adPresenter.show(context, container);
    }
}
