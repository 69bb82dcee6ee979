/*
 * Builds a PrivateFileSystem over the device storage root, asks the dispatcher for access to it,
 * and on success lists its root. open() lists a directory with FileListTask; back on the UI thread
 * it sets current and the adapter content together. Clicks move between directories or toggle
 * files in picked, which the adapter reads through isFileSelected. The hide action gives picked to
 * MediaPickerActivity.hide, which reads the album id from this activity's intent.
 */
package com.lanrelor.ngallery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.ui.album2.FolderAdapter;
import com.lanrelor.ngallery.ui.album2.SelectionChecker;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.PrivateFileSystem;
import com.seltatra.lib.pfs.PrivateFileSystemBuilder;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.file.PrivateFileFactory;

import app.media.load.FileListTask;
import app.privatespace.ImportCallback;
import app.privatespace.ResultDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Browses the device storage (a file system on its root, opened through the host-browse grant,
 * 1203) with FileListTask and FolderAdapter: folders open, row 0 goes up, files are picked and
 * the menu action hides them in the album through MoveFilesTask.
 */
public class FolderBrowserActivity extends AppCompatActivity implements SelectionChecker, FolderAdapter.OnFileClickListener {
    /**
     * The same string as MediaPickerActivity's key, because its hide() reads this intent with that
     * constant.
     */
    static final String EXTRA_ALBUM_ID = "album_id";

    final ResultDispatcher dispatcher = new ResultDispatcher();
    /**
     * Toggled in click order. Changing directory does not clear it, so files picked in several
     * folders are hidden together.
     */
    final List<PrivateFile> picked = new ArrayList<>();
    FolderAdapter adapter;
    /**
     * Null until the first listing is shown. The up row goes to its parent.
     */
    PrivateFile current;

    public static Intent createIntent(Context context, Album album) {
        // A null album is stored as a null id.
        return new Intent(context, FolderBrowserActivity.class).putExtra(EXTRA_ALBUM_ID, album == null ? null : album.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FolderAdapter(this, this);
        // The click listener is set through the adapter's field, not through the constructor.
        adapter.listener = this;
        list.setAdapter(adapter);
        setContentView(list);
        String root = PrivateFileSystem.getStorageRoot();
        PrivateFileSystem fs;
        try {
            // The file system sits on the storage root, with the root folder's own name as its
            // relative home. If it cannot be created, the screen closes.
            fs = PrivateFileSystem.create(new PrivateFileSystemBuilder().setResidePath(root).setRelativeHome(new File(root).getName()).setLevel(-1).build());
        } catch (IOException e) {
            finish();
            return;
        }
        // Nothing is listed until the grant succeeds; a failure closes the screen.
        dispatcher.requestPrivateFilePermission(fs, this, new ImportCallback() {
            @Override
            public void onFailure(String error) {
                finish();
            }

            @Override
            public void onSuccess() {
                open(PrivateFileFactory.getRoot(fs));
            }
        });
    }

    /** Lists dir off the main thread, then shows it. */
    void open(PrivateFile dir) {
        // The listing callback posts to the UI thread. Setting current there keeps the up row tied
        // to the directory on screen.
        new FileListTask(files -> runOnUiThread(() -> {
            current = dir;
            adapter.setContent(files, dir);
        })).execute(dir);
    }

    @Override
    public void onFileClick(PrivateFile file, int position) {
        // Row 0 is the up row. At the root getParentFile returns null, so going up leaves the
        // browser.
        if (position == 0) {
            PrivateFile parent = current.getParentFile();
            if (parent == null) finish();
            else open(parent);
        } else if (file.isDirectory()) {
            open(file);
        } else {
            // If the file is absent, remove returns false and the file is added, which gives a
            // toggle based on equals.
            if (!picked.remove(file)) picked.add(file);
            // Only the clicked row is redrawn to show its new state.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public boolean isFileSelected(PrivateFile item) {
        return picked.contains(item);
    }

    @Override
    public boolean isItemSelected(PrivateFile folder, int position) {
        // Folders are never shown as selected; only files can be picked.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item is added in code, with no menu resource.
        menu.add(0, R.id.action_hide_selected, 0, R.string.action_hide_selected);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action is ignored while nothing is picked.
        if (item.getItemId() != R.id.action_hide_selected || picked.isEmpty()) return super.onOptionsItemSelected(item);
        MediaPickerActivity.hide(this, dispatcher, picked);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatcher gets results for the access grant and for the move task that hide starts.
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
