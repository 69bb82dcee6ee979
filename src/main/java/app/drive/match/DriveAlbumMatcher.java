package app.drive.match;

import com.lanrelor.ngallery.model.Album;
import com.google.android.gms.drive.Metadata;

import app.drive.merge.FileMerger;

// Matches remote Drive metadata with local albums by name
public class DriveAlbumMatcher extends FileMerger {

    /**
     * The remote titles are the left keys; any item other than Drive Metadata fails the cast.
     */
    @Override
    protected String leftKey(Object item) {
        return ((Metadata)item).getTitle();
    }

    /**
     * A remote title matches a local album only when it equals the album's directory name (its id) exactly.
     */
    @Override
    protected String rightKey(Object item) {
        return ((Album)item).getId();
    }
}
