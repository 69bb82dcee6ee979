/*
 * Host operations the protection dialog listeners call: applyProtection shows protection, with
 * reset true from the reset button, and entry lookup goes through a VaultEntrySelector.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.content.Context;

public interface VaultHost
{
    void applyProtection(Activity activity,boolean reset);
    VaultEntrySelector getEntries(Context context);
    VaultEntry getSelectedEntry(Context context);
}
