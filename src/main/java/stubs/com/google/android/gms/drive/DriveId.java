package com.google.android.gms.drive;

/**
 * STAND-IN for play-services-drive's DriveId: the id of one node in the stand-in Drive's tree.
 */
public final class DriveId {
    final long id;

    DriveId(long id) {
        this.id = id;
    }

    /**
     * Any id can be viewed as any kind; only create checks that a parent is a folder.
     */
    public DriveFolder asDriveFolder() {
        return () -> this;
    }

    public DriveFile asDriveFile() {
        return () -> this;
    }

    public DriveResource asDriveResource() {
        return () -> this;
    }
}
