/*
 * Runs an ExportSession's copying off the main thread. onPreExecute sends notifyDismiss,
 * doInBackground copies, and onPostExecute sends notifyCancel then notifySuccess with the copied
 * targets.
 */
package com.seltatra.lib.pfs.transfer;

import android.os.AsyncTask;

import java.util.List;

class ExportTask extends AsyncTask<Void, Void, List<ExportTarget>> {
  private final ExportSession session;

  ExportTask(ExportSession session, TaskMarker marker) {
    this.session = session;
  }

  @Override
  protected List<ExportTarget> doInBackground(Void... voids) {
    return session.collectTargets();
  }

  @Override
  protected void onPostExecute(List<ExportTarget> exportTargets) {
    super.onPostExecute(exportTargets);
    session.notifyCancel();
    session.notifySuccess(exportTargets);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    session.notifyDismiss();
  }
}
