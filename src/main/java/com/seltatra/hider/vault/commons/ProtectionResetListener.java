package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button that reapplies protection in reset mode and then runs the reset callback.
 */
final class ProtectionResetListener implements DialogInterface.OnClickListener
{
  final VaultHost host;
  final Activity activity;
  final ResetCallback resetCallback;

  ProtectionResetListener(VaultHost host, Activity activity, ResetCallback resetCallback)
  {
    this.host = host;
    this.activity = activity;
    this.resetCallback = resetCallback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Dismissing first keeps the dialog from staying on screen behind whatever the callback opens.
    dialog.dismiss();
    this.host.applyProtection(this.activity, true);
    this.resetCallback.run();
  }
}
