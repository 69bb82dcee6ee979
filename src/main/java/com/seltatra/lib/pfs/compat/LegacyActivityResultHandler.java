package com.seltatra.lib.pfs.compat;

import android.content.Intent;

import app.base.util.permission.ActivityResultHandler;
import app.base.util.permission.PermissionRequest;

/**
 * Only permission results carrying its own request code are forwarded; activity results are
 * ignored.
 */
class LegacyActivityResultHandler extends ActivityResultHandler {
    
    final PfsCompatCoreLegacy legacy;
    
    final int requestCode;
    
    final PermissionRequest callback;

    LegacyActivityResultHandler(PfsCompatCoreLegacy legacy, int requestCode, PermissionRequest callback) {
        this.legacy = legacy;
        this.requestCode = requestCode;
        this.callback = callback;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
