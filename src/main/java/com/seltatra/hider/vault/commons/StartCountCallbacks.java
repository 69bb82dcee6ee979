/*
 * Reports every activity start and stop to the content provider at owner.authority. The provider
 * can then count visible activities across processes. VaultCertificateHandler registers it once
 * through its lazy initialiser; every other callback does nothing.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.provider.ProviderHelper;

class StartCountCallbacks implements Application.ActivityLifecycleCallbacks
{
  final VaultCertificateHandler owner;

  StartCountCallbacks(VaultCertificateHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle)
  {
  }

  @Override
  public void onActivityDestroyed(Activity activity)
  {
  }

  @Override
  public void onActivityPaused(Activity activity)
  {
  }

  @Override
  public void onActivityResumed(Activity activity)
  {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState)
  {
  }

  /**
   * Each start sends incStartActivity; it is paired with the stop below, so each start/stop pair
   * nets to zero.
   */
  @Override
  public void onActivityStarted(Activity activity)
  {
    ProviderHelper.callAuthority(activity, this.owner.authority, "incStartActivity", null, null);
  }

  /**
   * Sends decStartActivity. A missed stop would leave the provider's count one too high.
   */
  @Override
  public void onActivityStopped(Activity activity)
  {
    ProviderHelper.callAuthority(activity, this.owner.authority, "decStartActivity", null, null);
  }
}
