/*
 * Handles the cancel button of the protection dialog, which only closes the dialog.
 */
package com.seltatra.hider.vault.commons;

import android.content.DialogInterface;

final class ProtectionDismissListener implements DialogInterface.OnClickListener
{

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
