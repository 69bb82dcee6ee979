/*
 * Copies a list of export targets and reports the outcome through ActivityTask callbacks. execute
 * runs the copying on the app's background executor through ExportTask, while runSession does the
 * same work on the calling thread. Both paths call notifyDismiss before copying, then notifyCancel
 * and notifySuccess with the copied targets afterwards.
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

public class ExportSession extends ActivityTask<List<ExportTarget>> {
  private final List<ExportTarget> targets;
  private static final String TAG = AppUtils.makeLogTag(ExportSession.class);

  public ExportSession(List<ExportTarget> targets) {
    this.targets = targets;
  }

  final List<ExportTarget> collectTargets() {
    LinkedList<ExportTarget> list = new LinkedList<>();
    for (ExportTarget target : targets) {
      // A failed copy is logged and rolled back, and the loop goes on. The returned list holds
      // only the targets that copied, in input order.
      try {
        target.copy();
        list.add(target);
      } catch (IOException e) {
        Log.e(
            TAG,
            new StringBuilder("export target(")
                .append(target.getSource().getName())
                .append("->")
                .append(target.getDestination().getName())
                .append(") failed: ")
                .append(e.getMessage())
                .toString(),
            e);
        target.rollback();
      }
    }
    return list;
  }

  @Override
  public void execute(Activity activity) {
    new ExportTask(this, null)
        .executeOnExecutor(
            AppExecutorsHolder.getAppExecutors().backgroundExecutor(), new Void[] {});
  }

  public List<ExportTarget> runSession() {
    notifyDismiss();
    List<ExportTarget> list = collectTargets();
    notifyCancel();
    notifySuccess(list);
    return list;
  }
}
