/*
 * Records whether Drive metadata exists and its modified time in milliseconds, or 0 when there is
 * none.
 */
package app.drive.match;

import com.google.android.gms.drive.Metadata;

import app.drive.state.FileState;

public class DriveFileState extends FileState {

    public DriveFileState(Metadata metadata) {
        super(metadata != null, metadata == null ? 0L : metadata.getModifiedDate().getTime());
    }
}
