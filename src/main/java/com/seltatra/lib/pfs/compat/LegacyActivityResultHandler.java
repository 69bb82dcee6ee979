/*
 * Forwards runtime permission results to a PermissionGroup callback and ignores activity results.
 */
package com.seltatra.lib.pfs.compat;

import android.content.Intent;

import app.util.result.ResultHandler;
import app.commons.util.permission.PermissionGroup;

class LegacyActivityResultHandler implements ResultHandler {
    
    final PfsCompatCoreLegacy legacy;
    
    final int requestCode;
    
    final PermissionGroup callback;

    LegacyActivityResultHandler(PfsCompatCoreLegacy legacy, int requestCode, PermissionGroup callback) {
        this.legacy = legacy;
        this.requestCode = requestCode;
        this.callback = callback;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results carrying the request code given at construction reach the callback; any
        // other code returns without effect.
        if (requestCode != this.requestCode) {
            return;
        }
        callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
