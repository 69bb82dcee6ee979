package com.seltatra.hider.vault.commons.auth;

import android.content.Context;
import android.text.TextUtils;

import com.seltatra.hider.vault.commons.PreferencesHider;
import com.seltatra.hider.vault.commons.VaultManager;

import app.ui.PreferenceItem;
import app.core.commons.util.HashUtils;
import app.ui.Preferences;

/**
 * Keeps the hash of the user PIN in memory, mirroring the stored preference; an empty stored value
 * means no PIN.
 */
public class PinCodeManager {

    /**
     * Singleton instance.
     */
    private static PinCodeManager instance;
    /**
     * Pin code.
     */
    private String pinCode = null;

    private PreferenceItem<String> pinSetting = null;

    /**
     * Valid PIN code lengths.
     */
    private static final int[] validLengths = new int[]{4, 6};

    /**
     * The initial value is read under the class lock so it cannot interleave with setPin writing
     * the same fields.
     */
    private PinCodeManager(Context context) {
        pinSetting = new PreferenceItem<>((Preferences) PreferencesHider.preferencesFactory.get(null), "user_pin_code", "", String.class);
        synchronized (PinCodeManager.class) {
            pinCode = pinSetting.get(context);
        }
    }

    /**
     * Retrieve the singleton instance.
     *
     * @param context Context.
     * @return PinCodeManager instance.
     */
    public static PinCodeManager getInstance(Context context) {
        // Only the first caller's context is used to load the PIN; later contexts are ignored.
        if (instance == null) {
            synchronized (PinCodeManager.class) {
                if (instance == null) {
                    instance = new PinCodeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Check if a PIN code length is valid or not.
     *
     * @param length Length of the PIN code to check.
     * @return true if PIN code length is valid, false otherwise.
     */
    public static boolean isValidLength(int length) {
        // Only lengths 4 and 6 pass; every other value, including 0 and negatives, is rejected.
        for (int validLength : validLengths) {
            if (validLength == length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verify a PIN code.
     *
     * @param pin PIN to verify.
     * @return true if the input PIN matches the user PIN, false otherwise.
     */
    public boolean verifyPin(String pin) {
        // Comparison is hash to hash, so the stored value must always have passed through
        // HashUtils.hash.
        String hashed = HashUtils.hash(pin);
        boolean check = this.pinCode != null && this.pinCode.equals(hashed);

        // A correct PIN unlocks the vault as a side effect; a wrong one leaves the lock state
        // unchanged.
        if (check) {
            VaultManager.getInstance().unlock();
        }

        return check;
    }

    /**
     * Check if a pin code has been set.
     *
     * @return true if a pin code has been saved, false otherwise.
     */
    public boolean hasPin() {
        return !TextUtils.isEmpty(pinCode);
    }

    /**
     * Set a new pin code.
     *
     * @param context Context.
     * @param pin     Pin code to set.
     */
    public void setPin(Context context, String pin) {
        synchronized (PinCodeManager.class) {
            String hashed = HashUtils.hash(pin);
            // If hashing yields an empty result, the raw PIN is stored instead, and verifyPin will
            // then fail for it because it compares against the hash.
            if (!TextUtils.isEmpty(hashed)) {
                pin = hashed;
            }
            // Storage is written before the in-memory copy, and setting any PIN also turns the
            // vault on.
            pinSetting.set(context, pin);
            pinCode = pin;
            VaultManager.getInstance().setVaultEnabled(context, true);
        }
    }
}
