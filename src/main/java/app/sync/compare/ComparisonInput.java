package app.sync.compare;

import com.lanrelor.ngallery.sync.model.FileLastSyncedInfo;
import com.seltatra.lib.pfs.file.PrivateFile;

/**
 * The local side of a sync comparison: the local file or album folder (null when it is missing) and its
 * baseline from the last sync (null when it was never synced).
 */
public class ComparisonInput {
    /**
     * ComparisonEngine reads both fields directly; a null here is meaningful, not an error.
     */
    final PrivateFile local;
    final FileLastSyncedInfo syncedInfo;

    public ComparisonInput(PrivateFile local, FileLastSyncedInfo syncedInfo) {
        this.local = local;
        this.syncedInfo = syncedInfo;
    }
}
