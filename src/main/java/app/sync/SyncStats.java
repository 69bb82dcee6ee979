package app.sync;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The sync's overall state (0 idle, 1 succeeded, 2 running, 3 failed) and counts, set from sync threads and
 * observed on the main thread. The "remote" counts are the totals to sync and the "local" ones the files done.
 */
public class SyncStats {
    private static final SyncStats INSTANCE = new SyncStats();

    /**
     * postValue delivers on the main thread, and several posts made before delivery collapse into
     * one.
     */
    private final MutableLiveData<SyncStats> live = new MutableLiveData<>();
    /**
     * Volatile so that writes from sync threads are visible to observers on the main thread.
     */
    private volatile int status;
    private volatile int localVideo;
    private volatile int remoteVideo;
    private volatile int localImage;
    private volatile int remoteImage;

    public static SyncStats getInstance() {
        return INSTANCE;
    }

    public LiveData<SyncStats> asLiveData() {
        return live;
    }

    public void setStatus(int status) {
        this.status = status;
        // The same object is posted each time, so observers read the current fields, which may
        // already be newer than this post.
        live.postValue(this);
    }

    public void updateCounts(int localVideo, int remoteVideo, int localImage, int remoteImage) {
        this.localVideo = localVideo;
        this.remoteVideo = remoteVideo;
        this.localImage = localImage;
        this.remoteImage = remoteImage;
        live.postValue(this);
    }

    public int getStatus() {
        return status;
    }

    public int getLocalVideo() {
        return localVideo;
    }

    public int getRemoteVideo() {
        return remoteVideo;
    }

    public int getLocalImage() {
        return localImage;
    }

    public int getRemoteImage() {
        return remoteImage;
    }
}
