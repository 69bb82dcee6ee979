package com.seltatra.hider.vault.commons;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the vault entry components found at setup (read by DisguiseComponentStore) and the host's
 * entry selector.
 */
public class DisguiseManager {
    final List components;
    final VaultEntrySelector entries;

    private DisguiseManager(List components, VaultEntrySelector entries) {
        this.components = components;
        this.entries = entries;
    }

    /**
     * The list is stored as passed, not copied, so later changes to it show here.
     */
    public static DisguiseManager create(Application application, ArrayList components, VaultEntrySelector entries) {
        return new DisguiseManager(components, entries);
    }
}
