/*
 * Reads the ad_configs asset as UTF-8 JSON into a static AdConfigData that the singleton serves.
 * findSite and getNetworks both return null until a config has been parsed, so loadConfig must run
 * first; AdManager.loadConfig arranges this. A later successful parse replaces the stored config.
 */
package ads.core.config;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import ads.remote.RemoteConfig;

import java.io.InputStream;

import app.ui.StreamUtils;

public class AdConfigStore {
    private static AdConfigData config;
    private static AdConfigStore instance;

    private AdConfigStore() {
    }

    public static AdConfigStore getInstance() {
        if (instance == null) {
            synchronized (AdConfigStore.class) {
                if (instance == null) {
                    instance = new AdConfigStore();
                }
            }
        }
        return instance;
    }

    public AdSite findSite(String adid) {
        if (config != null && config.sites != null) {
            for (AdSite site : config.sites) {
                // Case is ignored and the first match wins, so ids "Home" and "home" resolve to
                // the same site.
                if (site.siteId.equalsIgnoreCase(adid)) {
                    return site;
                }
            }
        }
        return null;
    }

    public AdNetwork[] getNetworks() {
        if (config == null) {
            return null;
        }
        new Gson().toJson(config);
        return config.networks;
    }

    public void loadConfig(Context context) {
        try {
            if (RemoteConfig.getInstance() == null) {
                throw null;
            }
        } catch (Throwable error) {
            Log.e("b", "use remote config exception.", error);
        }
        InputStream stream = null;
        try {
            Context appContext = context.getApplicationContext();
            stream = appContext.getAssets().open("ad_configs");
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            String json = new String(buffer, "utf8");
            config = new Gson().fromJson(json, new AdConfigTypeToken().getType());
        } catch (Exception e) {
            // a missing or unreadable asset keeps the previous config
        } finally {
            // Runs whether or not parsing succeeded; stream is still null here if open threw.
            StreamUtils.closeQuietly(stream);
        }
    }
}
