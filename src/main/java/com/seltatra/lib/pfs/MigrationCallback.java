/*
 * Wraps another SafCallback so that a successful grant first migrates the file system to its
 * current level on a background thread, then reports SUCCESS, or OTHER_ERROR if migration throws,
 * on the main thread. Failed results and the request and dialog hooks pass straight through to the
 * wrapped callback.
 */
package com.seltatra.lib.pfs;

import com.seltatra.lib.pfs.compat.CompatMode;
import com.seltatra.lib.pfs.exception.PfsIOException;
import com.seltatra.lib.pfs.file.PrivatePath;

import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;
import app.util.callback.ProceedCallback;
import app.util.result.ResultHandler;

class MigrationCallback implements SafCallback {
    final PrivateFileSystem system;
    final SafCallback callback;

    MigrationCallback(PrivateFileSystem system, SafCallback callback) {
        this.system = system;
        this.callback = callback;
    }

    @Override
    public void onResult(SafResult result) {
        if (result == SafResult.SUCCESS) {
            TaskExecutor worker = AppExecutorsHolder.getAppExecutors().backgroundExecutor();

            worker.execute(() -> {
                try {
                    // The level returned by migrate replaces the system's level before success is
                    // reported.
                    system.level = PrivatePath.migrate(system, system.level);
                    AppExecutorsHolder.getAppExecutors().mainThread().post(() -> callback.onResult(SafResult.SUCCESS));
                } catch (PfsIOException e) {
                    AppExecutorsHolder.getAppExecutors().mainThread().post(() -> callback.onResult(SafResult.OTHER_ERROR));
                }
            });
        } else {
            // Non-success results go to the wrapped callback on the calling thread, with no
            // migration.
            callback.onResult(result);
        }
    }

    @Override
    public void onRequestReady(ResultHandler requestCallback) {
        callback.onRequestReady(requestCallback);
    }

    @Override
    public void showGrantDialog(CompatMode mode, String rootPath, ProceedCallback grantHandler) {
        callback.showGrantDialog(mode, rootPath, grantHandler);
    }
}
