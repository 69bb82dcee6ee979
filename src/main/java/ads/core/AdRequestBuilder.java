/*
 * Builds an AdRequest whose site starts as an empty AdSite. setSite replaces it with the config
 * entry matching the id and loads the config first if needed. An unmatched id makes the site null,
 * which AdLoader.load rejects with 1106.
 */
package ads.core;

import android.content.Context;

import ads.core.config.AdConfigStore;
import ads.core.config.AdSite;

public class AdRequestBuilder {
    private AdSite site = new AdSite();
    private Context context;

    public AdRequestBuilder(Context context) {
        this.context = context;
    }

    public AdRequest build() {
        AdRequest req = new AdRequest();
        req.site = this.site;
        return req;
    }

    public AdRequestBuilder setSite(String adSiteId) {
        if (!AdManager.isConfigLoaded()) {
            AdManager.loadConfig(this.context);
        }
        this.site = AdConfigStore.getInstance().findSite(adSiteId);
        return this;
    }
}
