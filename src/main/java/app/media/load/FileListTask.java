/*
 * Lists one private directory on a background thread and keeps subdirectories and media files
 * whose names are not empty. It sorts them by name, ignoring case, and hands the list to a
 * FileListCallback. The callback does not run on the main thread, because onPostExecute passes it
 * on to the app's disk I/O executor.
 */
package app.media.load;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.seltatra.lib.pfs.file.PrivateFile;

import app.privatespace.VaultManager;
import app.concurrent.AppExecutorsHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileListTask extends AsyncTask<PrivateFile, List<PrivateFile>, List<PrivateFile>> {
    private FileListCallback listener;

    public FileListTask(FileListCallback callback) {
        super();
        listener = callback;
    }

    @Override
    protected List<PrivateFile> doInBackground(PrivateFile... dirs) {
        // Only the first directory argument is listed, and a null argument array or a null listing
        // gives an empty list, never null.
        if (dirs == null) {
            return new ArrayList(0);
        }
        List<PrivateFile> entries = dirs[0].listFiles();
        if (entries == null) {
            return new ArrayList(0);
        }
        // Keep named directories and media files, sorted by name ignoring case
        ArrayList shown = new ArrayList(entries.size());
        Iterator<PrivateFile> it = entries.iterator();
        while (it.hasNext()) {
            PrivateFile next = it.next();
            // Dropping empty names here also keeps the comparator from meeting a file without a
            // name.
            if (!TextUtils.isEmpty(next.getName())) {
                if (next.isDirectory()) {
                    shown.add(next);
                } else if (VaultManager.isMedia(next.getType())) {
                    shown.add(next);
                }
            }
        }
        Collections.sort(shown, new FileNameComparator(this));
        return shown;
    }

    @Override
    protected void onPostExecute(List<PrivateFile> list) {
        if (list != null) {
            // onPostExecute runs on the main thread, but the list is handed on to the disk I/O
            // executor, so onFiles runs off the main thread.
            AppExecutorsHolder.getAppExecutors().diskIO().execute(() -> listener.onFiles(list));
        }
    }
}
