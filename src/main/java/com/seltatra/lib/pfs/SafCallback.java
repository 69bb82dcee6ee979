/*
 * Hooks a grant request uses: receiving its result handler, asking the user before granting, and
 * reporting the final SafResult.
 */
package com.seltatra.lib.pfs;

import com.seltatra.lib.pfs.compat.CompatMode;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

public interface SafCallback {

    void onRequestReady(ResultHandler requestCallback);

    void showGrantDialog(CompatMode mode, String rootPath, ProceedCallback grantHandler);

    void onResult(SafResult result);
}
