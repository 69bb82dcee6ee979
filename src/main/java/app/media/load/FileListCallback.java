/*
 * Receives the filtered, sorted file list produced by FileListTask.
 */
package app.media.load;

import java.util.List;

public interface FileListCallback {
    void onFiles(List list);
}
