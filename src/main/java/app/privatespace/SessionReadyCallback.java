/*
 * Import-flow counterpart of the session close callback. Failures are forwarded directly to
 * onError. Success runs a task on the app task executor that refreshes the album manager and only
 * then hands it to onReady.
 */
package app.privatespace;

import app.album.AlbumManager;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

final class SessionReadyCallback implements ImportCallback {
    final AlbumManager vault;
    final ImportResultListener callback;

    SessionReadyCallback(AlbumManager vault, ImportResultListener callback) {
        this.vault = vault;
        this.callback = callback;
    }

    @Override
    public void onFailure(String message) {
        if (callback != null)
            callback.onError(message);
    }

    @Override
    public void onSuccess() {
        TaskExecutor executor = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
        // A null listener still gets the refresh; only the report is skipped.
        executor.execute(() -> {
            vault.refresh();
            if (callback != null)
                callback.onReady(vault);
        });
    }
}
