package app.media.load;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.seltatra.lib.pfs.file.PrivateFile;

import app.privatespace.VaultManager;
import app.util.AppUtils;
import app.concurrent.AppExecutorsHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileListTask extends AsyncTask<PrivateFile, List<PrivateFile>, List<PrivateFile>> {
    private FileListCallback listener;

    static {
        AppUtils.makeLogTag(FileListTask.class);
    }

    public FileListTask(FileListCallback fileListCallback) {
        super();
        listener = fileListCallback;
    }

    @Override
    protected List<PrivateFile> doInBackground(PrivateFile... privateFileArr) {
        // Only the first argument is listed; any further directories are ignored.
        if (privateFileArr == null) {
            return new ArrayList(0);
        }
        List<PrivateFile> listFiles = privateFileArr[0].listFiles();
        // A null listing is treated as an empty folder.
        if (listFiles == null) {
            return new ArrayList(0);
        }
        // Keep named directories and media files, sorted by name ignoring case
        ArrayList localFiles = new ArrayList(listFiles.size());
        Iterator<PrivateFile> it = listFiles.iterator();
        while (it.hasNext()) {
            PrivateFile next = it.next();
            // Entries with an empty name are always skipped, whether they are directories or
            // files.
            if (!TextUtils.isEmpty(next.getName())) {
                if (next.isDirectory()) {
                    localFiles.add(next);
                } else if (VaultManager.isMedia(next.getType())) {
                    localFiles.add(next);
                }
            }
        }
        Collections.sort(localFiles, new FileNameComparator(this));
        return localFiles;
    }

    @Override
    protected void onPostExecute(List<PrivateFile> list) {
        if (list != null) {
            // The callback runs on the disk I/O executor rather than on the main thread.
            AppExecutorsHolder.getAppExecutors().diskIO().execute(() -> listener.onFiles(list));
        }
    }
}
