/*
 * Wraps one Boolean preference, the Wi-Fi-only flag, stored in the sync_settings file; reads and
 * writes go straight through PreferenceItem, so the next read sees a set value.
 */
package app.settings;

import android.content.Context;

import app.ui.PreferenceItem;
import app.ui.Preferences;

/**
 * The sync's stored settings: sync over Wi-Fi only (off until set).
 */
public class SyncSettings {
    private static final PreferenceItem<Boolean> WIFI_ONLY =
            new PreferenceItem<>(new Preferences("sync_settings"), "ITEM_SYNC_WIFI_ONLY", Boolean.FALSE, Boolean.class);

    public static boolean isWifiOnly(Context context) {
        return WIFI_ONLY.get(context);
    }

    public static void setWifiOnly(Context context, boolean wifiOnly) {
        WIFI_ONLY.set(context, wifiOnly);
    }
}
