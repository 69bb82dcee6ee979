package app.drive.match;

import com.google.android.gms.drive.Metadata;
import com.seltatra.lib.pfs.file.PrivateFile;

import app.drive.merge.FileMerger;

// Matches remote Drive metadata with local private files by name
public class DriveFileMatcher extends FileMerger {

    /**
     * Keys are compared exactly, so titles that differ only in case do not match.
     */
    @Override
    protected String leftKey(Object item) {
        return ((Metadata)item).getTitle();
    }

    @Override
    protected String rightKey(Object item) {
        // Every right-side item must be a PrivateFile; any other type fails the cast.
        return ((PrivateFile) item).getName();
    }
}
