package com.seltatra.hider.vault.commons;

/**
 * Keeps the config that setup received, for code that runs later (receivers, launchers).
 */
public class VaultConfigHolder {
    private static final VaultConfigHolder INSTANCE = new VaultConfigHolder();
    private VaultConfig config;

    public static VaultConfigHolder getInstance() {
        return INSTANCE;
    }

    public VaultConfig getConfig() {
        // Null until setConfig has run; a later setConfig replaces it.
        return this.config;
    }

    public void setConfig(VaultConfig config) {
        this.config = config;
    }
}
