/*
 * Runs a MediaScanner query on a background thread and delivers the resulting per-bucket media
 * lists to a MediaLoadCallback on the main thread. The only constructor leaves every filter null
 * and includeHidden false, so the scanner applies no size, mime or duration filtering and disables
 * nothing.
 */
package app.media.load;

import android.os.AsyncTask;

import app.album.MediaFileList;
import app.media.filter.MediaFilter;
import app.util.AppUtils;

import java.util.ArrayList;

public class MediaLoadTask extends AsyncTask<Void, Void, ArrayList<MediaFileList>> {
    private static final String TAG = AppUtils.makeLogTag(MediaLoadTask.class);
    private final MediaLoadCallback callback;
    private final boolean includeHidden;
    /**
     * Selects the query: 0 means images only, 1 videos only, and any other value both images and
     * videos.
     */
    private final int mode;
    private final MediaFilter durationFilter;
    private final MediaFilter sizeFilter;
    private final MediaFilter mimeFilter;

    public MediaLoadTask(int mode, MediaLoadCallback callback) {
        this.mode = mode;
        this.callback = callback;
        this.sizeFilter = null;
        this.mimeFilter = null;
        this.durationFilter = null;
        this.includeHidden = false;
    }

    @Override
    protected ArrayList<MediaFileList> doInBackground(Void... params) {
        // A new scanner is built for each run from this task's filter settings.
        MediaScanner mediaScanner = new MediaScanner(this.sizeFilter, this.mimeFilter, this.durationFilter, this.includeHidden);
        if (this.mode == 0) {
            return mediaScanner.queryImages();
        }
        return this.mode != 1 ? mediaScanner.queryAll() : mediaScanner.queryVideos();
    }

    @Override
    protected void onPostExecute(ArrayList<MediaFileList> result) {
        super.onPostExecute(result);
        // The callback receives the list even when it is empty.
        this.callback.onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
