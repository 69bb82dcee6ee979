/*
 * Runs an ImportSession's copying off the main thread. onPreExecute sends notifyDismiss,
 * doInBackground imports, and onPostExecute sends notifyCancel then notifySuccess with the
 * imported targets.
 */
package com.seltatra.lib.pfs.transfer;

import android.os.AsyncTask;

import java.util.List;

class ImportTask extends AsyncTask<Void, Void, List<ImportTarget>> {
  private final ImportSession session;

  ImportTask(ImportSession session, TaskKey key) {
    this.session = session;
  }

  @Override
  protected List<ImportTarget> doInBackground(Void... voids) {
    return session.collectTargets();
  }

  @Override
  protected void onPostExecute(List<ImportTarget> importTargets) {
    super.onPostExecute(importTargets);
    session.notifyCancel();
    session.notifySuccess(importTargets);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    session.notifyDismiss();
  }
}
