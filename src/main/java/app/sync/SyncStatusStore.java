package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltatra.lib.pfs.file.PrivateFile;

import app.concurrent.AppExecutorsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per-file sync status (0 none, 1 syncing, 2 synced), kept in preferences by file path. Each
 * listener watches one file: observing again moves it to the new file.
 */
public class SyncStatusStore {
    private static final SyncStatusStore INSTANCE = new SyncStatusStore();

    /**
     * Weak keys let a listener be collected without unregistering; this map never keeps one alive.
     */
    private final WeakHashMap<SyncStatusListener, String> observers = new WeakHashMap<>();

    public static SyncStatusStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sync_status", Context.MODE_PRIVATE);
    }

    /**
     * Registers the listener for this file and reports the current status at once.
     */
    public void observe(Context context, PrivateFile file, SyncStatusListener listener) {
        synchronized (observers) {
            // put replaces the listener's previous path.
            observers.put(listener, file.getPath());
        }
        // Read and reported on the calling thread; a path never stored reports 0.
        listener.onSyncStatusChanged(prefs(context).getInt(file.getPath(), 0));
    }

    /**
     * Stores the status and tells the file's listeners on the main thread.
     */
    public void setFileStatus(Context context, PrivateFile file, int status) {
        prefs(context).edit().putInt(file.getPath(), status).apply();
        // The targets are copied under the lock, so delivery on the main thread does not race with
        // observe or collection.
        List<SyncStatusListener> targets = new ArrayList<>();
        synchronized (observers) {
            for (Map.Entry<SyncStatusListener, String> e : observers.entrySet()) {
                if (e.getValue().equals(file.getPath())) targets.add(e.getKey());
            }
        }
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
            for (SyncStatusListener l : targets) l.onSyncStatusChanged(status);
        });
    }
}
