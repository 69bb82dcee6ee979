/*
 * Base for the vault controller. setup wires the app for the vault in one of two modes. In the
 * primary process it registers a close-dialogs receiver, collects the disguise activities, builds
 * the DisguiseManager and installs the lifecycle listener. In a secondary process it installs an
 * activity hook that checks certification through the provider. The other methods gate access and
 * lock or unlock through the shared VaultManager. Subclasses supply the entries and
 * applyProtection.
 */
package com.seltatra.hider.vault.commons;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.seltatra.commons.ui.ActivityHookCallbacks;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class VaultActivityHandler implements VaultHost {
  /**
   * Process-wide VaultManager singleton that holds the lock and enabled state.
   */
  VaultManager settings = VaultManager.getInstance();
  /**
   * Set only by primary setup; it stays null otherwise, so stopListening then does nothing.
   */
  private CloseDialogsReceiver receiver;
  private DisguiseManager disguiseManager;

  /**
   * Access is denied only when the vault is enabled and still locked. In that case the selected
   * entry is asked for a certificate, and the method returns false. The activity callbacks run
   * either way.
   */
  public boolean checkVaultAccess(Activity activity) {
        boolean allowed;
        if(!this.settings.isUnlocked(activity) && this.settings.isVaultEnabled(activity)) {
            this.getSelectedEntry(activity).requireCertificate(activity);
            allowed = false;
        } else {
            allowed = true;
        }

        ActivityCallbacks callbacks = AppUtils.activityCallbacks;
        if(callbacks != null) {
            callbacks.onResume(activity);
        }

        this.settings.isUnlocked(activity);
        this.settings.isVaultEnabled(activity);

        return allowed;
    }

    public void stopListening(Context context)
    {
        CloseDialogsReceiver registered = this.receiver;
        if(registered != null) {
            context.unregisterReceiver(registered);
        }
    }

    /**
     * Turns the vault off and then fires onVaultOpen. Through LifecycleForwarder this relocks the
     * session before the app listener runs. Needs AppUtils.vaultListener to be set, which primary
     * setup does.
     */
    public void disableProtection(Activity activity)
    {
        settings.setVaultEnabled(activity, false);
        AppUtils.vaultListener.onVaultOpen(activity);
        ActivityCallbacks callbacks = AppUtils.activityCallbacks;
        if (callbacks != null) {
            callbacks.onEnter(activity);
        }

    }

  /**
   * The config is stored in VaultConfigHolder first, so code running from the registered callbacks
   * can read it.
   */
  public void setup(VaultConfig config) {
        Application application = config.getApplication();
        VaultListener next = config.getListener();
        VaultConfigHolder holder = VaultConfigHolder.getInstance();
        holder.setConfig(config);
        ArrayList components;
        if(config.isPrimary()) {
      // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example on a home
      // or recents press.
      this.receiver = new CloseDialogsReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            application.registerReceiver(this.receiver, filter);
            Intent intent = new Intent();
            intent.setPackage(config.getPackageName());
            intent.addCategory("com.seltatra.hider.vault.CATEGORY_VAULT_ENTRY");
            // MATCH_DISABLED_COMPONENTS also returns activities that are currently disabled, so
            // every disguise appears in the list. GET_META_DATA loads the metadata read below.
            List<ResolveInfo> resolveInfos = application.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA | PackageManager.MATCH_DISABLED_COMPONENTS);
            components = new ArrayList();
            for (ResolveInfo resolveInfo : resolveInfos) {
                Bundle metaData = resolveInfo.activityInfo.metaData;
                // Each entry activity must declare vault_entry_order with a value of 0 or greater.
                // A missing key reads as -1 and throws, just like an explicit negative value.
                if (metaData == null) {
                    throw new IllegalStateException("can not find vault_entry_order in vault entry");
                }
                int order = metaData.getInt("vault_entry_order", -1);
                if (order < 0) {
                    throw new IllegalStateException("vault entry type must equals or greater than 0");
                }
                String uiId = resolveInfo.activityInfo.metaData.getString("vault_ui_id");
                DisguiseComponent component = new DisguiseComponent();
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                component.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                component.setEnabled(activityInfo.enabled);
                component.setIconRes(activityInfo.getIconResource());
                int labelRes = activityInfo.labelRes;
                // A labelRes of 0 means the activity has no label of its own, so the application
                // label is used instead.
                if (labelRes == 0) {
                    labelRes = activityInfo.applicationInfo.labelRes;
                }

                component.setLabelRes(labelRes);
                component.setOrder(order);

                components.add(component);
            }

            disguiseManager = DisguiseManager.create(application, components, this.getEntries(application));
            // Replaces any earlier global listener, wrapping the app's own listener from the
            // config.
            AppUtils.vaultListener = new LifecycleForwarder(this, config, next);
            config.getApplication().registerActivityLifecycleCallbacks(new VaultLifecycleCallbacks());
        } else {
            // Secondary mode: the hook checks each entering activity against the provider's state,
            // using the entry selected in this process.
            VaultEntry entry = getSelectedEntry(application);
            VaultCertificateHandler handler = new VaultCertificateHandler(entry, true, config.getPackageName());
            application.registerActivityLifecycleCallbacks(new ActivityHookCallbacks(handler));
        }
    }

    public boolean isProtected(Context context) {
        return this.settings.isVaultEnabled(context);
    }

    public void resetSession() {
        this.settings.lock();
    }

    /**
     * Relocks whenever the provider reports the session as not certificated.
     */
    public void ensureUnlocked(Context context) {
        if(!VaultProvider.isCertificated(context)) {
            this.settings.lock();
        }

    }
}
