/*
 * Turns each baseline into a Base64 string of its parcel bytes, stored under a path key in the
 * sync_info preferences, and back again: get decodes and unparcels, save parcels and encodes, and
 * remove drops the key. The public methods only build the key with a file: or folder: prefix, so a
 * file and a folder with the same path keep separate records.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;

import com.lanrelor.ngallery.sync.model.FileLastSyncedInfo;
import com.seltatra.lib.pfs.file.PrivateFile;

/**
 * Keeps the sync baseline of each file and album folder, keyed by path, so a record outlives its file: that
 * is how a file deleted locally is told apart from one never synced. Records are the parcelled
 * FileLastSyncedInfo, stored in SharedPreferences.
 */
public class SyncInfoStore {
    private static final SyncInfoStore INSTANCE = new SyncInfoStore();

    public static SyncInfoStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sync_info", Context.MODE_PRIVATE);
    }

    private FileLastSyncedInfo get(Context context, String key) {
        String value = prefs(context).getString(key, null);
        // An absent key gives null, which is the never-synced case.
        if (value == null) {
            return null;
        }
        // NO_WRAP matches the flag that save encodes with.
        byte[] data = Base64.decode(value, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data; rewinding to 0 lets
            // CREATOR read from the start.
            parcel.setDataPosition(0);
            return (FileLastSyncedInfo) FileLastSyncedInfo.CREATOR.readFromParcel(parcel);
        } finally {
            // The parcel comes from a pool, so it is recycled even when reading throws.
            parcel.recycle();
        }
    }

    private void save(Context context, String key, FileLastSyncedInfo info) {
        Parcel parcel = Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs(context).edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply();
        } finally {
            parcel.recycle();
        }
    }

    private void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public FileLastSyncedInfo getFileSyncedInfo(Context context, PrivateFile file) {
        return get(context, "file:" + file.getPath());
    }

    public void saveFileSyncedInfo(Context context, PrivateFile file, FileLastSyncedInfo info) {
        save(context, "file:" + file.getPath(), info);
    }

    public void removeFileSyncedInfo(Context context, PrivateFile file) {
        remove(context, "file:" + file.getPath());
    }

    public FileLastSyncedInfo getFolderSyncedInfo(Context context, PrivateFile folder) {
        return get(context, "folder:" + folder.getPath());
    }

    public void saveFolderSyncedInfo(Context context, PrivateFile folder, FileLastSyncedInfo info) {
        save(context, "folder:" + folder.getPath(), info);
    }

    public void removeFolderSyncedInfo(Context context, PrivateFile folder) {
        remove(context, "folder:" + folder.getPath());
    }
}
