/*
 * A lockable vault UI. Its info id is matched against the saved ui id, and requireCertificate is
 * called when access is refused.
 */
package com.seltatra.hider.vault.commons;

import android.content.Context;

public interface VaultEntry
{
  VaultEntryInfo getInfo();
  void requireCertificate(Context context);
}
