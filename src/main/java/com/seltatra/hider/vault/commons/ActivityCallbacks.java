/*
 * Receives the resume and enter notifications that VaultActivityHandler sends when
 * AppUtils.activityCallbacks is non-null.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;

public class ActivityCallbacks
{
  public void onResume(Activity activity)
  {
    throw null;
  }

  public void onExit(Activity activity)
  {
    throw null;
  }

  public void onEnter(Activity activity)
  {
    throw null;
  }

}
