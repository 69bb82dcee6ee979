/*
 * Told after the vault has been marked unlocked, as unlockAndNotify does.
 */
package com.seltatra.hider.vault.commons.auth;

public interface UnlockCallback {
    void onUnlocked();
}
