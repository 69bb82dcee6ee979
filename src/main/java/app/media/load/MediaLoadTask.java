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
    private final int mode;
    private final MediaFilter durationFilter;
    private final MediaFilter sizeFilter;
    private final MediaFilter mimeFilter;

    /**
     * Mode 0 loads images, mode 1 loads videos, and any other value loads both.
     */
    public MediaLoadTask(int i, MediaLoadCallback mediaLoadCallback) {
        this.mode = i;
        this.callback = mediaLoadCallback;
        // No filters are set and hidden items are excluded, so every scanned file is kept.
        this.sizeFilter = null;
        this.mimeFilter = null;
        this.durationFilter = null;
        this.includeHidden = false;
    }

    @Override
    protected ArrayList<MediaFileList> doInBackground(Void... voidArr) {
        MediaScanner mediaScanner = new MediaScanner(this.sizeFilter, this.mimeFilter, this.durationFilter, this.includeHidden);
        if (this.mode == 0) {
            return mediaScanner.queryImages();
        }
        return this.mode != 1 ? mediaScanner.queryAll() : mediaScanner.queryVideos();
    }

    @Override
    protected void onPostExecute(ArrayList<MediaFileList> arrayList) {
        // The callback gets whatever doInBackground returned, even an empty list.
        super.onPostExecute(arrayList);
        this.callback.onResult(arrayList);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
