package com.seltatra.hider.vault.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Locks the vault when the system closes its dialogs (home or recents key).
 */
class CloseDialogsReceiver extends BroadcastReceiver {
    final VaultActivityHandler owner;

    CloseDialogsReceiver(VaultActivityHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast delivered here resets the session; the intent's action and extras are not
        // read.
        this.owner.resetSession();
    }
}
