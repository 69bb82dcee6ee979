package com.google.android.gms.drive;

/**
 * STAND-IN for play-services-drive's DriveClient (the Drive service is gone). The app only obtains it; its
 * work goes through DriveResourceClient.
 */
public class DriveClient {
    /**
     * Package-private, so clients are made only inside this package.
     */
    DriveClient() {
    }
}
