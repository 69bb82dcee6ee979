/*
 * Wraps the app-supplied VaultListener, which may be null, and forwards every vault event to it.
 * On open and on reset it first relocks the session through VaultActivityHandler.resetSession.
 * setup installs it as AppUtils.vaultListener.
 */
package com.seltatra.hider.vault.commons;

import android.content.Context;

class LifecycleForwarder implements VaultListener
{
  final VaultActivityHandler owner;
  final VaultConfig config;
  final VaultListener next;

  LifecycleForwarder(VaultActivityHandler owner, VaultConfig config, VaultListener next)
  {
    this.owner = owner;
    this.config = config;
    this.next = next;
  }

  @Override
  public void onVaultOpen(Context context)
  {
    // Locking happens before the next listener runs, so that listener already sees a locked
    // session.
    this.owner.resetSession();
    if(this.next != null)
      this.next.onVaultOpen(context);

  }

  /**
   * Closing only forwards; the session lock is left unchanged.
   */
  @Override
  public void onVaultClose(Context context)
  {
    if(this.next != null)
      this.next.onVaultClose(context);

  }

  @Override
  public void onVaultReset(Context context)
  {
    this.owner.resetSession();
    if(this.next != null)
      this.next.onVaultReset(context);

  }
}
