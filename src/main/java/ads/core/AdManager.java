/*
 * Holds process-wide ad state in static fields: an optional filter and a flag recording that the
 * config is loaded. loadConfig reads the config through AdConfigStore once and initializes each
 * configured network by name through AdServices. It then sets the flag, so later calls return true
 * at once. AdLoader.load and AdRequestBuilder.setSite call it before they need sites or networks.
 */
package ads.core;

import android.content.Context;

import com.google.gson.Gson;

import app.analytics.api.EventTrackerFactory;
import ads.core.config.AdConfigStore;
import ads.core.config.AdNetwork;
import stubs.ads.AdServices;
import util.text.Strings;

import java.util.ArrayList;
import java.util.HashMap;

public class AdManager {
    private static HashMap shownAds = new HashMap();
    private static HashMap clickedAds = new HashMap();
    private static HashMap loadedAds = new HashMap();
    private static HashMap failedAds = new HashMap();
    private static HashMap pendingAds = new HashMap();
    /**
     * While null, isAllowed accepts every site and AdLoader.load skips the request check.
     */
    private static AdFilter filter = null;
    private static ArrayList history = new ArrayList();
    private static final String TAG = Strings.newBuilder("765-").append(AdManager.class.getSimpleName()).toString();
    private static boolean configLoaded = false;

    public static boolean isAllowed(String adid) {
        return filter == null || filter.isSiteAllowed(adid);
    }

    public static AdFilter getFilter() {
        return filter;
    }

    public static boolean loadConfig(Context context) {
        if (configLoaded) {
            return true;
        }
        AdConfigStore.getInstance().loadConfig(context);
        AdNetwork[] networks = AdConfigStore.getInstance().getNetworks();
        // A missing or unreadable asset leaves networks null, so false is returned and the flag
        // stays unset, which lets a later call try again.
        if (networks == null) {
            return false;
        }
        new Gson().toJson(networks);
        for (AdNetwork network : networks) {
            try {
                // Each configured network is initialized; one that fails does not stop the loop.
                AdServices.Network.get(network.name).initialize();
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        configLoaded = true;
        return true;
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    public static EventTrackerFactory getAdProvider() {
        return null;
    }
}
