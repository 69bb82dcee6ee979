/*
 * Collects delete reports for a batch of MediaStore files: the caller adds each file, each report
 * takes it off the pending list, and the report that empties that list hands a copy of every
 * reported file, with the extra object, to the callback.
 */
package app.common.base.mediastore;

import com.seltatra.lib.pfs.file.exchange.MediaStoreExchangeFile;

import app.util.common.listener.FileDeleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the MediaStore files whose delete was asked for; once every added file has reported,
 * the callback gets them all in one list, once.
 */
public class MediaDeleteRequest implements FileDeleteListener {

    public interface Callback {
        void onReady(List<MediaStoreExchangeFile> files, Object extra);
    }

    private final Callback callback;
    private final Object extra;
    private final List<MediaStoreExchangeFile> pending = new ArrayList<>();
    private final List<MediaStoreExchangeFile> reported = new ArrayList<>();

    public MediaDeleteRequest(Callback callback, Object extra) {
        this.callback = callback;
        this.extra = extra;
    }

    public synchronized void add(MediaStoreExchangeFile file) {
        pending.add(file);
    }

    @Override
    public void onDeleteRequested(MediaStoreExchangeFile file) {
        List<MediaStoreExchangeFile> ready = null;
        synchronized (this) {
            // A file that was never added, or that has already reported, is not in pending, so its
            // report is ignored.
            if (pending.remove(file)) {
                reported.add(file);
                if (pending.isEmpty()) ready = new ArrayList<>(reported);
            }
        }
        // The callback runs outside the lock, so it may call back into this object.
        if (ready != null) callback.onReady(ready, extra);
    }
}
