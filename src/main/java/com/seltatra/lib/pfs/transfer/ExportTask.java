package com.seltatra.lib.pfs.transfer;

import android.os.AsyncTask;

import java.util.List;

class ExportTask extends AsyncTask<Void, Void, List<ExportTarget>> {
  private final ExportSession session;

  ExportTask(ExportSession session, TaskMarker marker) {
    this.session = session;
  }

  /**
   * Runs on the main thread after collectTargets returns; cancel is notified before success, the
   * same order runSession uses.
   */
  @Override
  protected List<ExportTarget> doInBackground(Void... voids) {
    return session.collectTargets();
  }

  @Override
  protected void onPostExecute(List<ExportTarget> importTargets) {
    super.onPostExecute(importTargets);
    session.notifyCancel();
    session.notifySuccess(importTargets);
  }

  /**
   * Runs on the main thread before doInBackground, so dismiss always comes before any copy starts.
   */
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    session.notifyDismiss();
  }
}
