package com.seltatra.hider.vault.commons;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.seltatra.hider.vault.commons.ui.PinLauncherFactory;
import com.seltatra.hider.vault.commons.ui.PinVaultEntry;

import java.util.Collections;
import java.util.Map;

import app.provider.ProviderHelper;

/**
 * Holds the app's vault controller and, as the provider at {@code <package>.vault.provider},
 * reports the vault state to other processes and counts their started activities.
 */
public class VaultProvider extends ContentProvider {
    /**
     * Null until setup runs.
     */
    private static VaultController controller;

    public static VaultController get() {
        return controller;
    }

    /**
     * Builds the controller from ControllerFactory (the PIN unlock screen as its one entry,
     * PinActivityLauncher for protection) and sets it up. The Application calls it in onCreate.
     */
    public static VaultController setup(Application application, boolean primary) {
        // Built once; the supplier below hands out this same map on every call.
        Map entries = Collections.singletonMap(PinVaultEntry.ID, new PinVaultEntry());
        // One entry id, "pin", so the PIN screen is the only way to unlock.
        controller = (VaultController) new ControllerFactory(() -> entries, () -> new String[]{PinVaultEntry.ID},
                PinLauncherFactory.getInstance()).get();
        controller.setup(new VaultConfig(application, primary, application.getPackageName()));
        return controller;
    }

    /**
     * Asks the provider whether the vault is unlocked; no reply counts as not.
     */
    public static boolean isCertificated(Context context) {
        // The authority must match the provider's manifest entry: the package name plus
        // ".vault.provider".
        Bundle model = ProviderHelper.callAuthority(context, context.getPackageName() + ".vault.provider", "getModel", null, null);
        return model != null && model.getBoolean("KEY_CERTIFICATED", false);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        VaultManager manager = VaultManager.getInstance();
        Bundle reply = new Bundle();
        // Only getModel fills the reply; other methods, known or not, get an empty bundle.
        if ("getModel".equals(method)) {
            // The key must match the one isCertificated reads.
            reply.putBoolean("KEY_CERTIFICATED", manager.isUnlocked(getContext()));
            reply.putBoolean("KEY_ISSETUP", manager.isVaultEnabled(getContext()));
        } else if ("releaseCertificate".equals(method)) {
            manager.lock();
        } else if ("incStartActivity".equals(method)) {
            // incStartActivity and decStartActivity must come in pairs, or the shared count
            // drifts.
            ActivityCounter.getInstance().acquire();
        } else if ("decStartActivity".equals(method)) {
            ActivityCounter.getInstance().release();
        }
        return reply;
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up here; the controller comes from setup in Application.onCreate.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No table data: queries give null and writes change nothing.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
