/*
 * Carries the id that VaultEntrySelector compares with the saved KEY_VAULT_UI_ID preference.
 */
package com.seltatra.hider.vault.commons;

public class VaultEntryInfo {
  private String id;

  public VaultEntryInfo(String id,int type) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
