/*
 * Keeps the persisted fingerprint-unlock choice as a boolean PreferenceItem behind a lazily
 * created single instance. Its static helper marks the vault unlocked through VaultManager and
 * then notifies an optional callback.
 */
package com.seltatra.hider.vault.commons.auth;

import android.content.Context;

import com.seltatra.hider.vault.commons.PreferencesHider;
import com.seltatra.hider.vault.commons.VaultManager;

import app.ui.PreferenceItem;
import app.ui.Preferences;

public class FingerprintSettings {
    private static FingerprintSettings instance;
    private PreferenceItem<Boolean> fingerprintSetting;
    private FingerprintSettings() {
        // Boolean.TRUE is passed where VaultManager passes its PIN-based lambda, so a stored value
        // missing here is not tied to whether a PIN exists.
        fingerprintSetting = new PreferenceItem((Preferences) PreferencesHider.preferencesFactory.get(null), "ITEM_USE_FINGERPRINT", Boolean.TRUE, Boolean.class);
    }
    /**
     * The null check is repeated inside the lock, so two threads racing here share one instance.
     */
    public static FingerprintSettings getInstance() {
        if (instance == null) {
            synchronized (FingerprintSettings.class) {
                if (instance == null) {
                    instance = new FingerprintSettings();
                }
            }
        }
        return instance;
    }
    /**
     * The vault is unlocked before the callback runs, so a listener that checks
     * VaultManager.isUnlocked sees true; a null callback only skips the notification.
     */
    public static void unlockAndNotify(UnlockCallback callback) {
        VaultManager.getInstance().unlock();
        if (callback != null) {
            callback.onUnlocked();
        }
    }
    public boolean isFingerprintEnabled(Context context) {
        return fingerprintSetting.get(context);
    }
    public void setFingerprintEnabled(Context context, boolean enabled) {
        fingerprintSetting.set(context,enabled);
    }
}
