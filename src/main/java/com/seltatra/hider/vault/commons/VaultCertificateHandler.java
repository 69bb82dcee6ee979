/*
 * Activity hook for non-primary processes. Each hook asks the vault content provider at
 * pkg.vault.provider about the session state. On enter, when the reply shows the vault is set up
 * but not certificated, it requests a certificate from the entry. On leave it releases the
 * certificate if the session is not certificated. On the first create it registers
 * StartCountCallbacks through a lazy value.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seltatra.commons.ui.ActivityHook;

import app.provider.ProviderHelper;

import app.util.AppUtils;
import app.ui.LazyValue;

import util.text.Strings;

public class VaultCertificateHandler implements ActivityHook
{
  private VaultEntry entry;
  private boolean enabled;
  /**
   * Built from the package name; for example, "pkg" gives "pkg.vault.provider".
   */
  String authority;
  /**
   * Runs registerLifecycle through LazyValue, with the Application from onCreated as its argument.
   */
  private LazyValue lazyInit = new LazyValue(arg -> registerLifecycle((Application) arg));
  static final String TAG = AppUtils.makeLogTag(VaultCertificateHandler.class);

  public VaultCertificateHandler(VaultEntry entry, boolean enabled, String packageName)
  {
    this.entry = entry;
    this.enabled = enabled;
    this.authority = Strings.concatPair(packageName, ".vault.provider");
  }

  /**
   * Every hook returns false, except for onEnter when it has redirected to the certificate flow.
   */
  @Override
  public boolean onLeave(Activity activity)
  {
    if(!VaultProvider.isCertificated(activity))
    {
      ProviderHelper.callAuthority(activity, this.authority, "releaseCertificate", null, null);
    }
    return false;
  }

  @Override
  public boolean onCreated(Activity activity)
  {
    Application application = activity.getApplication();
    this.lazyInit.get(application);
    return false;
  }

  @Override
  public boolean onFinished(Activity activity)
  {
    return false;
  }

  @Override
  public boolean onEnter(Activity activity)
  {
    // A disabled handler never blocks an activity.
    if(!this.enabled)
    {
      return false;
    }
    else
    {
      Bundle reply = ProviderHelper.callAuthority(activity, this.authority, "getModel", null, null);
      // A null reply, for example when no provider answers, lets the activity through.
      if(reply == null)
      {
        return false;
      }
      else
      {
        boolean certificated = reply.getBoolean("KEY_CERTIFICATED", false);
        boolean enabled = reply.getBoolean("KEY_ISSETUP", false);
        String message = "isVaultEnable:" + enabled + " certificated:" + certificated + " activity:" + activity;
        VaultEntry vaultEntry = this.entry;
        // Only the combination of vault set up, not certificated and an entry present blocks. For
        // example, KEY_ISSETUP=true with KEY_CERTIFICATED=false triggers requireCertificate and
        // returns true.
        if(vaultEntry != null && enabled && !certificated)
        {
          vaultEntry.requireCertificate(activity);
          return true;
        }
        else
        {
          return false;
        }
      }
    }
  }

  public Boolean registerLifecycle(Application application)
    {
        Application.ActivityLifecycleCallbacks callbacks = new StartCountCallbacks(this);
        application.registerActivityLifecycleCallbacks(callbacks);
        return Boolean.TRUE;
    }
}
