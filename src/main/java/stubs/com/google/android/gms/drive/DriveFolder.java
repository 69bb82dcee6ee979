package com.google.android.gms.drive;

/**
 * STAND-IN for play-services-drive's DriveFolder: a folder of the stand-in Drive.
 */
public interface DriveFolder extends DriveResource {
}
