/*
 * Asks for media read permission, then loads the device's MediaStore buckets with MediaLoadTask,
 * using the mode from the intent. One RecyclerView switches between a list of buckets and the grid
 * of one bucket. Whether files is null tells which is shown, and so what a tap, a back press or
 * the hide action means. A tap in the grid flips the MediaFile's checked flag, and hiding collects
 * the checked files of the open bucket. The static hide() is shared with FolderBrowserActivity and
 * ends the host with RESULT_OK, which AlbumActivity takes as the cue to rescan.
 */
package com.lanrelor.ngallery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.lanrelor.ngallery.ui.album.MoveFilesTask;
import com.seltatra.lib.pfs.file.exchange.ExchangeFile;
import com.lanrelor.ngallery.ui.album2.AlbumListAdapter;
import com.lanrelor.ngallery.ui.album2.MediaEditAdapter;
import com.seltatra.hide.gallery.vault.R;

import app.album.MediaFileList;
import app.commons.util.permission.PermissionCallback;
import app.commons.util.permission.PermissionGroup;
import app.commons.util.permission.PermissionItem;
import app.gallery.core.listener.OnItemClickListener;
import app.media.load.MediaLoadTask;
import app.privatespace.ResultDispatcher;
import app.privatespace.VaultManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Device media picker: the MediaStore buckets (AlbumListAdapter), then a tapped bucket's grid
 * (MediaEditAdapter) where taps pick files; the menu action hides the picked files in the album
 * given (none: the user chooses one) through MoveFilesTask.
 */
public class MediaPickerActivity extends AppCompatActivity implements OnItemClickListener, PermissionCallback {
    /**
     * hide() reads this key from any host's intent, and FolderBrowserActivity stores its id under
     * the same string.
     */
    static final String EXTRA_ALBUM_ID = "album_id";
    /** MediaLoadTask's mode: 0 images, 1 videos, anything else both. */
    static final String EXTRA_MODE = "mode";
    /**
     * Also divides the screen width into grid cell sizes.
     */
    private static final int COLUMNS = 4;

    final ResultDispatcher dispatcher = new ResultDispatcher();
    /**
     * On API 33 and up the grant covers the image and video permissions; below that, the single
     * external storage read permission.
     */
    private final PermissionGroup storage = new PermissionGroup(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new PermissionItem[]{new PermissionItem(Manifest.permission.READ_MEDIA_IMAGES, 0, true),
                    new PermissionItem(Manifest.permission.READ_MEDIA_VIDEO, 0, true)}
            : new PermissionItem[]{new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, 0, true)});
    RecyclerView list;
    AlbumListAdapter buckets;
    /**
     * Filled when the load finishes, and indexed by bucket row position.
     */
    ArrayList<MediaFileList> lists;
    /** The files of the open bucket; null while the buckets are shown. */
    List<MediaFile> files;

    public static Intent createIntent(Context context, Album album) {
        // Mode 2 asks MediaLoadTask for both images and videos.
        return new Intent(context, MediaPickerActivity.class)
                .putExtra(EXTRA_ALBUM_ID, album == null ? null : album.getId()).putExtra(EXTRA_MODE, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        buckets = new AlbumListAdapter(this, this);
        list.setAdapter(buckets);
        setContentView(list);
        // Request code 1. The answer comes back through onRequestPermissionsResult, which forwards
        // it to storage.
        storage.request(this, 1, this);
    }

    @Override
    public void onPermissionGranted(int requestCode, PermissionGroup request) {
        // If the extra is missing, the mode falls back to 2, which loads both kinds.
        new MediaLoadTask(getIntent().getIntExtra(EXTRA_MODE, 2), result -> {
            lists = result;
            buckets.setAlbums(result);
        }).execute();
    }

    @Override
    public void onPermissionDenied(int requestCode, PermissionGroup request, String[] permissions, int[] grantResults) {
        finish();
    }

    @Override
    public void onRequestCancelled(int requestCode, PermissionGroup request) {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions, such as RecyclerView's no-position value of -1, are ignored.
        if (position < 0) return;
        if (files == null) {
            // Entering a bucket: files is set first, so later taps in this method toggle picks
            // instead of opening buckets.
            files = lists.get(position).getFiles();
            // The cell size is the screen width divided by COLUMNS, the same as in the album grid.
            MediaEditAdapter grid = new MediaEditAdapter(this, getResources().getDisplayMetrics().widthPixels / COLUMNS, this);
            grid.setItems(files);
            list.setLayoutManager(new GridLayoutManager(this, COLUMNS));
            list.setAdapter(grid);
        } else {
            MediaFile file = files.get(position);
            // The pick is kept on the MediaFile itself, and the grid redraws only that cell.
            file.setChecked(!file.isChecked());
            list.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onBackPressed() {
        // In the bucket list, back leaves the screen. In a grid, it returns to the bucket list and
        // keeps the activity open.
        if (files == null) {
            super.onBackPressed();
            return;
        }
        // Setting files to null again makes taps and the hide action act on buckets.
        files = null;
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(buckets);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_hide_selected, 0, R.string.action_hide_selected);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hiding acts only while a bucket's grid is shown.
        if (item.getItemId() != R.id.action_hide_selected || files == null) return super.onOptionsItemSelected(item);
        List<MediaFile> picked = new ArrayList<>();
        // Collects the checked files of the open bucket only, in grid order.
        for (MediaFile file : files) if (file.isChecked()) picked.add(file);
        if (!picked.isEmpty()) hide(this, dispatcher, picked);
        return true;
    }

    /**
     * Moves the picked files into the album the host was started for (none: the album picker asks)
     * and closes the host with RESULT_OK once they are in.
     */
    static void hide(Activity host, ResultDispatcher dispatcher, List<? extends ExchangeFile> picked) {
        // The album comes from the host's own intent, so each caller must store its id under
        // EXTRA_ALBUM_ID.
        Album album = VaultManager.getPrivateSpace().getAlbumByKey(host.getIntent().getStringExtra(EXTRA_ALBUM_ID));
        // The files are copied into a new list of ExchangeFile. The string is the title for
        // choosing the target album.
        MoveFilesTask task = new MoveFilesTask(dispatcher, album, host.getString(R.string.dialog_title_import_to), new ArrayList<ExchangeFile>(picked));
        task.setSuccessListener(result -> {
            // RESULT_OK lets AlbumActivity rescan for its request codes 103 and 104.
            host.setResult(RESULT_OK);
            host.finish();
        });
        task.execute(host);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // storage handles its own request (code 1) first; the dispatcher then gets the result for
        // requests made through it.
        storage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
