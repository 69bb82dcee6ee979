/*
 * Picks the active VaultEntry from a fixed list. A single entry is always chosen; with several,
 * the saved KEY_VAULT_UI_ID preference picks one by id and the first entry is the fallback.
 * resolve runs the selection through a lazy value and returns the chosen entry.
 */
package com.seltatra.hider.vault.commons;

import android.content.Context;

import app.ui.PreferenceItem;
import app.ui.LazyValue;
import app.ui.Preferences;

import java.util.Iterator;
import java.util.List;

public class VaultEntrySelector {
    private VaultEntry selectedEntry;
    private List entries;
    private LazyValue uiIdPreference = new LazyValue(arg -> createUiIdPreference((Void) arg));
    /**
     * Receives the Context passed to resolve.
     */
    private LazyValue selectionLoader = new LazyValue(arg -> loadSelection((Context) arg));

    public VaultEntrySelector(List list) {
        this.entries = list;
    }

    static PreferenceItem createUiIdPreference(Void unused) {
        return new PreferenceItem((Preferences)PreferencesHider.preferencesFactory.get(null), "KEY_VAULT_UI_ID", "", String.class);
    }

    /**
     * Returns null when the list is empty.
     */
    public VaultEntry resolve(Context context) {
        this.selectionLoader.get(context);
        return this.selectedEntry;
    }

    /**
     * For example, with entries A (id "x") and B (id "y"), a saved "y" selects B, while "" or an
     * unknown "z" selects A. An empty list leaves selectedEntry unchanged.
     */
    public Void loadSelection(Context context)
    {
        if(this.entries.size() == 1) {
            this.selectedEntry = (VaultEntry)this.entries.get(0);
        } else if(this.entries.size() > 1) {
            String uiId = (String)((PreferenceItem)this.uiIdPreference.get(null)).get(context);
            Iterator iterator;
            if(!"".equals(uiId)) {
                iterator = this.entries.iterator();

                while(iterator.hasNext()) {
                    VaultEntry entry = (VaultEntry)iterator.next();
                    if(uiId.equals(entry.getInfo().getId())) {
                        this.selectedEntry = entry;
                        break;
                    }
                }
            }

            // This fallback also covers a saved id that matches no entry.
            if(this.selectedEntry == null) {
                this.selectedEntry = (VaultEntry)this.entries.get(0);
            }
        }
        return null;
    }
}
