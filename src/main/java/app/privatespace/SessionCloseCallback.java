/*
 * Bridges an ImportCallback to an ImportResultListener for the export flow. Failure messages go
 * straight to onError on the calling thread. Success schedules a task on the app task executor
 * that resets the album manager's root and then reports it through onReady.
 */
package app.privatespace;

import app.album.AlbumManager;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

final class SessionCloseCallback implements ImportCallback {
    final AlbumManager vault;
    final ImportResultListener callback;

    SessionCloseCallback(AlbumManager vault, ImportResultListener callback) {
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
        // resetRoot finishes before onReady, so the listener receives the manager already reset.
        executor.execute(() -> {
            vault.resetRoot();
            if (callback != null)
                callback.onReady(vault);
        });
    }
}
