package com.seltatra.hider.vault.commons;

import android.content.Context;

/**
 * Receives vault lifecycle events; each callback gets the Context the event happened in.
 */
public interface VaultListener {
    void onVaultOpen(Context context);

    void onVaultClose(Context context);

    /**
     * Called when the vault is reset.
     *
     * @param context Context.
     */
    void onVaultReset(Context context);
}
