/*
 * Receives the per-bucket MediaFileList results of a MediaLoadTask.
 */
package app.media.load;

import java.util.ArrayList;

public interface MediaLoadCallback {
    void onResult(ArrayList lists);
}
