/*
 * Starts the PIN setup screen through an explicit component, so the target activity is looked up
 * only in the package that the vault config names.
 */
package com.seltatra.hider.vault.commons.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.seltatra.hider.vault.commons.ProtectionCallback;
import com.seltatra.hider.vault.commons.VaultConfigHolder;

/**
 * Opens SetPinActivity in the host app's package and passes reset as the reset extra.
 */
public class PinActivityLauncher implements ProtectionCallback {
    public  static final String EXTRA_KEY_RESET = "extra_key_reset";
    @Override
    public void showProtection(Activity activity, boolean reset) {

        String packageSetting = VaultConfigHolder.getInstance().getConfig().getApplication().getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageSetting, SetPinActivity.class.getCanonicalName()));
        // SetPinActivity reads this flag in onCreate and takes false when it is absent.
        intent.putExtra(EXTRA_KEY_RESET,reset);
        // Throws ActivityNotFoundException if that package has no such activity.
        activity.startActivity(intent);
    }
}
