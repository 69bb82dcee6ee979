/*
 * Settings passed to VaultActivityHandler.setup: the application, whether this is the primary
 * process, the package used for intent queries and the provider authority, and an optional
 * listener.
 */
package com.seltatra.hider.vault.commons;

import android.app.Application;

public class VaultConfig {
  private Application application;
  /**
   * Selects setup's branch: true builds the disguise list and receiver, false installs the
   * certificate hook.
   */
  private boolean primary;
  private String packageName;
  /**
   * May stay null; LifecycleForwarder checks for null before forwarding.
   */
  private VaultListener listener;


  public VaultConfig(Application application,boolean primary, String packageName) {
    this.application = application;
    this.primary = primary;
    this.packageName = packageName;
  }
  public Application getApplication() {
    return this.application;
  }
  public String getPackageName() {
    return this.packageName;
  }
  public VaultListener getListener() {
    return this.listener;
  }
  public boolean isPrimary() {
    return this.primary;
  }
  public void setListener(VaultListener listener) {
    this.listener = listener;
  }
}
