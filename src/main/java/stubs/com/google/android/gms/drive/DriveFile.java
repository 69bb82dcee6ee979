package com.google.android.gms.drive;

/**
 * STAND-IN for play-services-drive's DriveFile: a file of the stand-in Drive.
 */
public interface DriveFile extends DriveResource {
    /**
     * openFile accepts this mode but reads the same way for any mode.
     */
    int MODE_READ_ONLY = 268435456;
}
