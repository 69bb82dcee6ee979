package app.drive.state;

/**
 * One side of a sync comparison: whether the item exists there, and when it was last modified.
 */
public class FileState {
    private final boolean exists;
    private final long modifiedTime;

    public FileState(boolean exists, long modifiedTime) {
        this.exists = exists;
        this.modifiedTime = modifiedTime;
    }

    /**
     * Only this flag decides the sync action in ComparisonEngine.
     */
    public boolean exists() {
        return exists;
    }
}
