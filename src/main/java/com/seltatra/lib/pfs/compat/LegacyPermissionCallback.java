/*
 * Turns permission outcomes into SafResult values for a SafCallback: denial and cancellation both
 * report NO_PERMISSION, while a grant marks the legacy core ready and reports SUCCESS.
 */
package com.seltatra.lib.pfs.compat;

import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;

import app.commons.util.permission.PermissionCallback;
import app.commons.util.permission.PermissionGroup;

class LegacyPermissionCallback implements PermissionCallback {

    final PfsCompatCoreLegacy legacy;
    final SafCallback callback;
    
    LegacyPermissionCallback(PfsCompatCoreLegacy legacy, SafCallback callback) {
        this.legacy = legacy;
        this.callback = callback;
    }
    
    @Override
    public void onPermissionDenied(int requestCode, PermissionGroup watcher, String[] permissions, int[] grantResults) {
        callback.onResult(SafResult.NO_PERMISSION);
    }

    @Override
    public void onRequestCancelled(int requestCode, PermissionGroup watcher) {
        callback.onResult(SafResult.NO_PERMISSION);
    }

    @Override
    public void onPermissionGranted(int requestCode, PermissionGroup watcher) {
        // The flag is written under the core's lock, and before the callback runs, so code
        // reacting to SUCCESS already sees the core as ready.
        synchronized (legacy) {
            legacy.ready = true;
        }
        callback.onResult(SafResult.SUCCESS);
    }

}
