/*
 * Acts on a ProceedCallback decision: proceed starts the tree selection intent on the core with
 * the stored activity, request code and callback, and stop reports NO_PERMISSION to that callback.
 */
package com.seltatra.lib.pfs.compat;

import android.app.Activity;

import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;

import app.util.callback.ProceedCallback;

class PermissionRequestCallback implements ProceedCallback {

    final int requestCode;
    final Activity activity;
    final SafCallback callback;

    final PfsCompatCore core;
    
    PermissionRequestCallback (PfsCompatCore core, Activity activity, int requestCode, SafCallback callback) {
        this.core = core;
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void proceed() {
        core.startTreeIntent(activity, requestCode, callback);
    }

    @Override
    public void stop() {
        callback.onResult(SafResult.NO_PERMISSION);
    }

}
