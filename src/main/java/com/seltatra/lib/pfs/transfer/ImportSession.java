/*
 * Imports a list of exchange files into private files and reports the outcome through ActivityTask
 * callbacks. execute hands the work to ImportTask on the app's background executor, while
 * runSession does it on the calling thread. Both follow the same order: notifyDismiss, copying,
 * notifyCancel, then notifySuccess with the imported targets.
 */
package com.seltatra.lib.pfs.transfer;

import android.app.Activity;
import android.util.Log;

import app.util.AppUtils;
import app.callback.ActivityTask;
import app.concurrent.AppExecutorsHolder;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ImportSession extends ActivityTask<List<ImportTarget>> {
  private final List<ImportTarget> targets;
  private static final String TAG = AppUtils.makeLogTag(ImportSession.class);

  public ImportSession(List<ImportTarget> targets) {
    this.targets = targets;
  }

  @Override
  public void execute(Activity activity) {
    new ImportTask(this, null)
        .executeOnExecutor(
            AppExecutorsHolder.getAppExecutors().backgroundExecutor(), new Void[] {});
  }

  final List<ImportTarget> collectTargets() {
    LinkedList<ImportTarget> list = new LinkedList<>();
    for (ImportTarget target : targets) {
      // A PfsIOException from copy is caught here as an IOException. The failed target is logged
      // with its destination path, its private file is deleted, and it is left out of the result
      // while the remaining targets continue.
      try {
        target.copy();
        list.add(target);
      } catch (IOException e) {
        Log.e(
            TAG,
            new StringBuilder("import target(")
                .append(target.getSource().getName())
                .append("->")
                .append(target.getFile().getPath())
                .append(") failed: ")
                .append(e.getMessage())
                .toString(),
            e);

        target.rollback();
      }
    }
    return list;
  }

  // run in current thread
  public List<ImportTarget> runSession() {
    notifyDismiss();
    List<ImportTarget> list = collectTargets();
    notifyCancel();
    notifySuccess(list);
    return list;
  }
}
