package app.sync.compare;

import app.drive.state.FileState;

/**
 * Decides what a sync does with one remote/local pair. Result codes: 9 both exist (in sync), 1 download
 * (remote only, never synced), 6 delete the remote copy (remote only, synced before: deleted locally),
 * 5 upload (local only, never synced), 2 delete the local copy (local only, synced before: deleted on Drive),
 * 0 neither side exists.
 */
public class ComparisonEngine {

    public int compare(FileState remote, ComparisonInput local) {
        // Only presence and a baseline matter here; modification times are not compared.
        boolean localExists = local.local != null;
        boolean synced = local.syncedInfo != null;
        if (remote.exists()) {
            if (localExists) {
                // Both sides present counts as in sync, whatever the baseline says.
                return 9;
            }
            return synced ? 6 : 1;
        }
        if (localExists) {
            return synced ? 2 : 5;
        }
        return 0;
    }
}
