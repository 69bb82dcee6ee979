/*
 * Concrete vault handler. It builds its entry list from an id array looked up in a map, selects
 * one entry per context through VaultEntrySelector, and delegates protection display to the
 * ProtectionCallback.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class VaultController extends VaultActivityHandler
{
  private VaultEntrySelector entries;

  private ProtectionCallback callback;

  /**
   * Keeps entries in the order of ids and skips ids that are not in the map. For example, ids
   * {"a","b"} with only "b" mapped give [b]. A repeated id is added twice.
   */
  public VaultController(Map map, String[] ids, ProtectionCallback callback)
  {
    ArrayList list = new ArrayList();
    for (String id : ids)   {
      VaultEntry vaultEntry = (VaultEntry)map.get(id);
      if(vaultEntry != null)
      {
        list.add(vaultEntry);
      }
    }
    entries = new VaultEntrySelector(list);
    this.callback =callback;
  }

  @Override
  public void applyProtection(Activity activity, boolean reset)
  {
    callback.showProtection(activity, reset);
  }

  @Override
  public VaultEntrySelector getEntries(Context context) {
    return this.entries;
  }

  /**
   * Returns null when the list is empty, because the selector then selects nothing.
   */
  @Override
  public VaultEntry getSelectedEntry(Context context) {
    return this.entries.resolve(context);
  }
}
