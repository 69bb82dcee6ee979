package com.google.android.gms.drive;

import java.util.Date;

/**
 * STAND-IN for play-services-drive's Metadata: a snapshot of one stand-in Drive node (title, folder flag,
 * modified date, id) taken when it was listed or fetched.
 */
public final class Metadata {
    private final DriveId driveId;
    private final String title;
    private final boolean folder;
    private final long modified;

    /**
     * Holds copied values, not the node, so it stays readable after the node is deleted.
     */
    Metadata(DriveId driveId, String title, boolean folder, long modified) {
        this.driveId = driveId;
        this.title = title;
        this.folder = folder;
        this.modified = modified;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFolder() {
        return folder;
    }

    public Date getModifiedDate() {
        // A new Date is made on each call, so changing it leaves the metadata unchanged.
        return new Date(modified);
    }

    public DriveId getDriveId() {
        return driveId;
    }
}
