package com.seltatra.hider.vault.commons.ui;

import android.content.Context;
import android.content.Intent;

import com.seltatra.hider.vault.commons.VaultEntry;
import com.seltatra.hider.vault.commons.VaultEntryInfo;

/**
 * Unlocks the vault with the PIN screen; its id is the vault_ui_id of UnlockActivity's manifest
 * entry.
 */
public class PinVaultEntry implements VaultEntry {
    public static final String ID = "pin";

    @Override
    public VaultEntryInfo getInfo() {
        // The id must match the key of the entry map built in VaultProvider.setup.
        return new VaultEntryInfo(ID, 0);
    }

    @Override
    public void requireCertificate(Context context) {
        context.startActivity(new Intent(context, UnlockActivity.class));
    }
}
