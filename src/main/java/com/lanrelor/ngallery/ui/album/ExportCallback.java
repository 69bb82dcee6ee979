/*
 * Receives the outcome of ExportFilesTask's request for export access. A failure is reported as an
 * error with the given reason, and success starts exportFiles for the task's files on the task
 * executor.
 */
package com.lanrelor.ngallery.ui.album;

import app.privatespace.ImportCallback;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

class ExportCallback implements ImportCallback {
    final ExportFilesTask owner;

    ExportCallback(ExportFilesTask task) {
        owner = task;
    }

    @Override
    public void onFailure(String reason) {
        owner.notifyError(new IllegalStateException(), reason);
    }

    @Override
    public void onSuccess() {
        TaskExecutor exec = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
        exec.execute(() -> ExportFilesTask.exportFiles(owner, owner.files));
    }
}
