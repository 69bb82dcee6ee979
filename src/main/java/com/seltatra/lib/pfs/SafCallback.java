package com.seltatra.lib.pfs;

import com.seltatra.lib.pfs.compat.CompatMode;

import app.core.util.grant.GrantHandler;
import app.core.util.request.RequestCallback;

/**
 * Steps of a grant request: the request object is handed over first, a confirmation may be shown,
 * then the result comes.
 */
public interface SafCallback {

    void onRequestReady(RequestCallback requestCallback);

    void showGrantDialog(CompatMode mode, String rootPath, GrantHandler grantHandler);

    void onResult(SafResult result);
}
