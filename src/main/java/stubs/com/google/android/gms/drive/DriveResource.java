package com.google.android.gms.drive;

/**
 * STAND-IN for play-services-drive's DriveResource: a file or folder of the stand-in Drive, named by its DriveId.
 */
public interface DriveResource {
    /**
     * The id is all a resource holds; every call looks the node up by it.
     */
    DriveId getDriveId();
}
