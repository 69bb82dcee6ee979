package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is on Wi-Fi, for the sync's Wi-Fi-only setting. init runs once at start-up.
 */
public class NetworkPolicy {
    private static final NetworkPolicy INSTANCE = new NetworkPolicy();

    private ConnectivityManager connectivity;

    public static NetworkPolicy getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, so this singleton never holds an Activity.
        connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isWifi() {
        // init must run first, or connectivity is still null here.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network, or a connected non-Wi-Fi network, both count as not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
