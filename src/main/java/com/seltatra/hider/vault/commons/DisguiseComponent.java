/*
 * Describes one launcher activity found in the vault-entry category. VaultActivityHandler.setup
 * fills it from the activity's info and metadata, and DisguiseComponentStore uses its class name
 * and selected flag to pick the current disguise.
 */
package com.seltatra.hider.vault.commons;

import android.content.ComponentName;

public class DisguiseComponent {
    /**
     * Its class name is the value persisted under KEY_DISGUISE_COMPONET.
     */
    private ComponentName component;
    /**
     * Copied from ActivityInfo.enabled when setup runs, so it reflects the manifest state at that
     * moment.
     */
    private boolean enabled;
    private boolean selected;
    /**
     * Taken from the vault_entry_order metadata, which setup requires to be 0 or greater.
     */
    private int order;
    private int iconRes;
    /**
     * Falls back to the application label when the activity declares none.
     */
    private int labelRes;

    public DisguiseComponent() {
    }

    public ComponentName getComponent() {
        return this.component;
    }

    public int getOrder() {
        return this.order;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setComponent(ComponentName component) {
        this.component = component;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }
}
