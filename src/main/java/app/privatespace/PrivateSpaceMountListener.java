/*
 * Decorator used by VaultManager.mountForExport. On a SUCCESS result it calls
 * PrivateFileSystem.notifyMounted and then forwards the result. It passes the request handler and
 * grant dialog calls straight to the wrapped callback.
 */
package app.privatespace;

import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;
import com.seltatra.lib.pfs.compat.CompatMode;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

final class PrivateSpaceMountListener implements SafCallback {
    final SafCallback delegate;

    PrivateSpaceMountListener(SafCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(SafResult result) {
        // The notification comes before the delegate's onResult, so the delegate reacts after the
        // mounted state has been announced.
        if (result == SafResult.SUCCESS)
            PrivateFileSystem.notifyMounted();
        delegate.onResult(result);
    }

    @Override
    public void onRequestReady(ResultHandler request) {
        delegate.onRequestReady(request);
    }

    @Override
    public void showGrantDialog(CompatMode compatMode, String path, ProceedCallback callback) {
        delegate.showGrantDialog(compatMode, path, callback);
    }
}
