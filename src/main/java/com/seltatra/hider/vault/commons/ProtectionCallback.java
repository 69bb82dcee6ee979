/*
 * Shows the protection screen. reset is true when the call comes from the reset-PIN button.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;

public interface ProtectionCallback
{
  void showProtection(Activity activity, boolean reset);
}
