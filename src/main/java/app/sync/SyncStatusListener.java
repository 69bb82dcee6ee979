package app.sync;

/**
 * Told a file's sync status: 0 none, 1 syncing, 2 synced.
 */
public interface SyncStatusListener {
    /**
     * Called on the main thread from setFileStatus, but on the caller's thread from observe.
     */
    void onSyncStatusChanged(int newStatus);
}
