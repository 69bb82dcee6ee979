/*
 * Holds the shared vault state behind a lazily created single instance. The unlocked flag lives
 * only in memory and is flipped by unlock and lock. The enabled setting is a persisted boolean,
 * read and written through a PreferenceItem. PIN setup and PIN or fingerprint checks reach it
 * through getInstance.
 */
package com.seltatra.hider.vault.commons;

import android.content.Context;

import com.seltatra.hider.vault.commons.auth.PinCodeManager;

import app.util.AppUtils;
import app.ui.PreferenceItem;
import app.ui.Preferences;

public class VaultManager {
    private static final String TAG = AppUtils.makeLogTag(VaultManager.class);
    private static VaultManager instance;
    /**
     * Starts false and is never persisted, so a fresh process always begins locked until unlock is
     * called.
     */
    private boolean unlocked = false;
    private PreferenceItem<Boolean> vaultEnabledSetting;
    private VaultManager() {
        // Enabled by default once a pin code has been set.
        vaultEnabledSetting = new PreferenceItem<>((Preferences) PreferencesHider.preferencesFactory.get(null), "KEY_VAULT_ENABLE", context -> hasPinCode((Context) context), Boolean.class);
    }
    /**
     * Backs the preference lambda; the call creates PinCodeManager's single instance on first use
     * if nothing else has.
     */
    private static boolean hasPinCode(Context context) {
        return PinCodeManager.getInstance(context).hasPin();
    }
    public static VaultManager getInstance() {
        if (instance == null) {
            synchronized (VaultManager.class) {
                if (instance == null) {
                    instance = new VaultManager();
                }
            }
        }
        return instance;
    }
    public void unlock() {
        unlocked = true;
    }
    /**
     * The context is not consulted; the answer comes from the in-memory flag alone.
     */
    public boolean isUnlocked(Context context) {
        return unlocked;
    }
    public boolean isVaultEnabled(Context context) {
        return vaultEnabledSetting.get(context);
    }
    public void lock()  {
        unlocked = false;
    }
    public void setVaultEnabled(Context context, boolean setting) {
        vaultEnabledSetting.set(context,setting);
    }

}
