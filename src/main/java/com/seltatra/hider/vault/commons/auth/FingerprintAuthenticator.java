/*
 * Fingerprint unlock runs in steps: start checks the setting and the hardware and then asks for
 * the fingerprint permission, onPermissionGranted leads to authenticate, and authenticate starts
 * the platform scan with a cipher from BiometricHelper under KEY_NAME. The hosting activity must
 * pass its permission results to onRequestPermissionsResult and call stop when it goes away, which
 * cancels a scan that is still running.
 */
package com.seltatra.hider.vault.commons.auth;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.seltatra.hider.vault.commons.BiometricHelper;

import app.commons.util.permission.PermissionGroup;
import app.commons.util.permission.PermissionItem;

/**
 * Unlocks the vault with an authenticated fingerprint, when the setting is on and the device can.
 */
public class FingerprintAuthenticator {
    private static final String KEY_NAME = "vault_fingerprint_key";
    /**
     * Passed with the permission request; the results forwarded in onRequestPermissionsResult
     * carry this code back.
     */
    private static final int REQUEST_CODE = 1301;
    private final UnlockCallback callback;
    private final PermissionGroup permissions = new PermissionGroup(new PermissionItem[]{
            new PermissionItem(Manifest.permission.USE_FINGERPRINT, 0, true)});
    /**
     * Stays null until authenticate runs, so stop does nothing when no scan was ever started.
     */
    private CancellationSignal cancellation;

    public FingerprintAuthenticator(UnlockCallback callback) {
        this.callback = callback;
    }

    public void start(Activity activity) {
        if (FingerprintSettings.getInstance().isFingerprintEnabled(activity) && BiometricHelper.isFingerprintAvailable(activity)) {
            // If either check fails, no permission is requested and no scan starts.
            permissions.request(activity, REQUEST_CODE, new FingerprintPermissionCallback(this, activity));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void stop() {
        if (cancellation != null) {
            cancellation.cancel();
        }
    }

    /**
     * Static entry that lets code outside this class reach the private authenticate.
     */
    static void onPermissionGranted(FingerprintAuthenticator owner, Activity activity) {
        owner.authenticate(activity);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void authenticate(Activity activity) {
        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        cancellation = new CancellationSignal();
        FingerprintManager.CryptoObject crypto = new FingerprintManager.CryptoObject(BiometricHelper.createCipher(activity, KEY_NAME));
        // The flags argument is 0 and the handler is null, so the callback is delivered on the
        // platform's default thread.
        manager.authenticate(crypto, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
            // Only success is overridden; failed attempts and errors never reach the
            // UnlockCallback.
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                FingerprintSettings.unlockAndNotify(callback);
            }
        }, null);
    }
}
