/*
 * Handles the disable button of the protection dialog: it dismisses the dialog and then disables
 * protection through the host.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.content.DialogInterface;

final class ProtectionDisableListener implements DialogInterface.OnClickListener
{
  final VaultHost host;
  final Activity activity;

  ProtectionDisableListener(VaultHost host, Activity activity)
  {
    this.host = host;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // The host must be a VaultActivityHandler; any other VaultHost implementation fails here with
    // ClassCastException.
    VaultActivityHandler handler = (VaultActivityHandler)this.host;
    handler.disableProtection(this.activity);
  }
}
