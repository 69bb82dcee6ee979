/*
 * Shows one vault album as a four-column grid, found by the album id in the intent. reload()
 * refreshes the vault and scans the album on the task executor, then on the main executor sets
 * album, clears any selection and gives the adapter the files; shown keeps that same list so tap
 * positions index into it. The menu either opens an import screen for a result or builds an
 * ActivityTask from the album or the selected files. Results of all kinds go to one
 * ResultDispatcher, which is also handed to the move, trash and export tasks.
 */
package com.lanrelor.ngallery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.lanrelor.ngallery.ui.album.DeleteAlbumTask;
import com.lanrelor.ngallery.ui.album.DeleteMediaTask;
import com.lanrelor.ngallery.ui.album.ExportGalleryTask;
import com.lanrelor.ngallery.ui.album.MoveMediaTask;
import com.lanrelor.ngallery.ui.album.RemoveMediaTask;
import com.lanrelor.ngallery.ui.album.RenameAlbumTask;
import com.lanrelor.ngallery.ui.album.ShareMediaTask;
import com.lanrelor.ngallery.ui.album2.AlbumFolderAdapter;
import com.lanrelor.ngallery.ui.album2.MediaSelection;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.file.PrivateFile;
import com.seltatra.lib.pfs.ui.PreviewActivity;
import com.seltatra.lib.pfs.ui.SortType;

import app.album.AlbumManager;
import app.callback.ActivityTask;
import app.concurrent.AppExecutorsHolder;
import app.gallery.core.listener.OnItemClickListener;
import app.privatespace.ResultDispatcher;
import app.privatespace.VaultManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One album's media grid. A long press starts multi-select; the menu runs each media task on the
 * selection and the album tasks on the album, and every success rescans the album.
 */
public class AlbumActivity extends AppCompatActivity implements OnItemClickListener {
    /**
     * Intent key for the album id. reload() reads it on every call, so each rescan looks up the
     * same album.
     */
    static final String EXTRA_ALBUM_ID = "album_id";
    /**
     * Also divides the screen width into cell sizes: a 1080 px wide screen gives 270 px cells.
     */
    private static final int COLUMNS = 4;

    /**
     * Shared with the tasks that take it; it only gets results because both result callbacks below
     * forward to it.
     */
    final ResultDispatcher dispatcher = new ResultDispatcher();
    AlbumFolderAdapter adapter;
    /**
     * Null until a long press starts a selection, and reset to null by every reload. The menu
     * reads null as no files selected.
     */
    MediaSelection selection;
    /**
     * Set only on the main thread inside reload, so it stays null until the first scan finishes.
     */
    Album album;
    /**
     * The exact list last given to the adapter, so a grid position maps to the same MediaFile
     * here.
     */
    ArrayList shown;

    public static Intent createIntent(Context context, Album album) {
        // The album must be non-null, because its id is read at once.
        return createIntent(context, album.getId());
    }

    public static Intent createIntent(Context context, String albumId) {
        return new Intent(context, AlbumActivity.class).putExtra(EXTRA_ALBUM_ID, albumId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid is built in code, with no layout resource.
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        // The adapter's second argument becomes each cell's height in px.
        adapter = new AlbumFolderAdapter(this, getResources().getDisplayMetrics().widthPixels / COLUMNS, this);
        grid.setAdapter(adapter);
        setContentView(grid);
        // First scan. Later scans come from task successes and from import results.
        reload();
    }

    /**
     * Rescans the album off the main thread, then ends any selection and shows the files.
     */
    void reload() {
        // The id is read on the main thread before the work moves to the task executor.
        String id = getIntent().getStringExtra(EXTRA_ALBUM_ID);
        AppExecutorsHolder.getAppExecutors().getTaskExecutor().execute(() -> {
            AlbumManager manager = VaultManager.getPrivateSpace();
            // Refreshing before the lookup means getAlbumByKey searches the refreshed state.
            manager.refresh();
            Album found = manager.getAlbumByKey(id);
            // A missing album gives an empty list. Otherwise the scan orders the files by
            // MediaFile.TIME_COMPARATOR.
            ArrayList files = found == null ? new ArrayList() : found.scan(MediaFile.TIME_COMPARATOR).getFiles();
            // Fields and views are touched only on the main executor.
            AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
                album = found;
                // For example, deleting this album from the menu succeeds, calls reload, finds
                // nothing and closes the screen.
                if (found == null) {
                    finish();
                    return;
                }
                setTitle(found.getDisplayName());
                // The selection is dropped before new files arrive, so old selected positions are
                // never applied to the new list.
                selection = null;
                adapter.endSelection();
                shown = files;
                adapter.updateFiles(files);
            });
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Outside selection a tap opens the file in the preview pager, newest first.
        PrivateFile file = (PrivateFile) ((MediaFile) shown.get(position)).getFile();
        // The cast assumes each MediaFile here wraps a PrivateFile.
        startActivity(PreviewActivity.createIntent(this, file, SortType.MODIFIED_TIME_DESC));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The selection object is kept so the menu can read the selected items later.
        selection = adapter.startSelection();
        adapter.toggleSelection(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album_albums, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Outside files come in through the camera (101/102), the media picker (103) or the folder browser (104).
        if (id == R.id.action_take_photo_albums) { CameraActivity.startImageCapture(this, album); return true; }
        if (id == R.id.action_record_video_albums) { CameraActivity.startVideoCapture(this, album); return true; }
        if (id == R.id.action_hide_media_albums) { startActivityForResult(MediaPickerActivity.createIntent(this, album), 103); return true; }
        if (id == R.id.action_browse_files_albums) { startActivityForResult(FolderBrowserActivity.createIntent(this, album), 104); return true; }
        // With no selection the list is empty. The album-wide tasks still run, but the media tasks
        // fall through to super.
        List files = selection == null ? new ArrayList() : selection.getSelectedItems();
        ActivityTask task;
        // Rename and delete are checked before the empty test, so they work with no files
        // selected.
        if (id == R.id.action_rename_album_albums) task = new RenameAlbumTask(album);
        else if (id == R.id.action_delete_album_albums) task = new DeleteAlbumTask(album);
        else if (files.isEmpty()) return super.onOptionsItemSelected(item);
        else if (id == R.id.action_move_albums) task = new MoveMediaTask(dispatcher, null, files);
        else if (id == R.id.action_trash_albums) task = new RemoveMediaTask(dispatcher, files);
        else if (id == R.id.action_delete_albums) task = new DeleteMediaTask(files);
        else if (id == R.id.action_export_albums) task = new ExportGalleryTask(dispatcher, (List<MediaFile>) files);
        else if (id == R.id.action_share_albums) task = new ShareMediaTask(files);
        else return super.onOptionsItemSelected(item);
        // The listener is set before execute, so a success is never missed.
        task.setSuccessListener(result -> reload());
        task.execute(this);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher.onActivityResult(requestCode, resultCode, data);
        // The dispatcher runs first. Only a successful import request, codes 101 to 104, rescans;
        // a cancelled one leaves the grid as it is.
        if (resultCode == RESULT_OK && requestCode >= 101 && requestCode <= 104) reload();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
