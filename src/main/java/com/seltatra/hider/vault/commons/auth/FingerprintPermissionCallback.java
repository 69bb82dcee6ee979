/*
 * Routes the result of a permission request back into the fingerprint flow. A grant hands the
 * stored authenticator and activity to FingerprintAuthenticator.onPermissionGranted. A denial or a
 * cancelled request shows the same long toast on the activity and does nothing else.
 */
package com.seltatra.hider.vault.commons.auth;

import android.app.Activity;
import android.widget.Toast;

import com.seltatra.hide.gallery.vault.R;

import app.commons.util.permission.PermissionCallback;
import app.commons.util.permission.PermissionGroup;

class FingerprintPermissionCallback implements PermissionCallback {
    /**
     * The authenticator to resume once permission arrives; the activity also serves as the toast's
     * context.
     */
    final FingerprintAuthenticator owner;
    final Activity activity;

    FingerprintPermissionCallback(FingerprintAuthenticator authenticator, Activity activity) {
        this.owner = authenticator;
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied(int requestCode, PermissionGroup request, String[] permissions, int[] grantResults) {
        Toast.makeText(this.activity, R.string.perm_fingerprint_not_granted, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestCancelled(int requestCode, PermissionGroup request) {
        Toast.makeText(this.activity, R.string.perm_fingerprint_not_granted, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionGranted(int requestCode, PermissionGroup request) {
        FingerprintAuthenticator.onPermissionGranted(this.owner, this.activity);
    }
}
