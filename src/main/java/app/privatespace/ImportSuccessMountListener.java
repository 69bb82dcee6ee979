/*
 * Decorator around another SafCallback that persists the file system's reside path when a mount
 * succeeds and otherwise forwards every call unchanged. VaultManager wraps the caller's listener
 * with it for import and any-access mounts.
 */
package app.privatespace;

import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

import com.seltatra.lib.pfs.SafCallback;
import com.seltatra.lib.pfs.SafResult;
import com.seltatra.lib.pfs.compat.CompatMode;

final class ImportSuccessMountListener implements SafCallback {
    final SafCallback delegate;

    ImportSuccessMountListener(SafCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(SafResult result) {
        // Saved before the delegate runs, so its success handling already finds the new path in
        // preferences.
        if (result == SafResult.SUCCESS)
            VaultManager.saveResidePath();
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
