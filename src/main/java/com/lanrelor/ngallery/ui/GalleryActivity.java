package com.lanrelor.ngallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.ui.album.DeleteAlbumTask;
import com.lanrelor.ngallery.ui.album.RenameAlbumTask;
import com.lanrelor.ngallery.ui.album2.AlbumCoverAdapter;
import com.seltatra.hide.gallery.vault.R;

import app.album.AlbumManager;
import app.concurrent.AppExecutorsHolder;
import app.gallery.core.listener.OnItemClickListener;
import app.privatespace.ImportResultListener;
import app.privatespace.ResultDispatcher;
import app.privatespace.VaultManager;

import java.util.ArrayList;

/**
 * The vault's albums as cards (main album, the others, Trash). A tap opens the album screen; an
 * album's "more" button offers rename and delete. The albums load once access to the private space
 * is granted, and again when the screen comes back.
 */
public class GalleryActivity extends AppCompatActivity implements OnItemClickListener, ImportResultListener {
    /**
     * Gets the grant results that importSpace waits for, through the two forwarding methods at the
     * end.
     */
    protected final ResultDispatcher dispatcher = new ResultDispatcher();
    AlbumCoverAdapter adapter;
    ArrayList<Album> albums = new ArrayList<>();
    /**
     * Becomes true after the first successful load. Until then onRestart does not start a second
     * import while the first grant is pending.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        RecyclerView list = findViewById(R.id.rv_albums);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlbumCoverAdapter(this, this);
        list.setAdapter(adapter);
        // importSpace answers through onReady or onError.
        VaultManager.importSpace(this, dispatcher, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the album screen: counts and covers may have changed.
        if (loaded) VaultManager.importSpace(this, dispatcher, this);
    }

    @Override
    public void onReady(AlbumManager session) {
        // The albums are fetched on the calling thread; fields and the adapter are changed only on
        // the main thread.
        ArrayList<Album> all = session.getAlbums();
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
            loaded = true;
            // albums and the adapter get the same list, so click positions index the card that was
            // tapped.
            albums = all;
            adapter.setAlbums(all);
        });
    }

    @Override
    public void onError(String error) {
        AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() ->
                Toast.makeText(this, error, Toast.LENGTH_LONG).show());
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(AlbumActivity.createIntent(this, albums.get(position)));
    }

    /**
     * The "more" button (and a long press) of an album card. The main album and Trash, which show
     * no "more" button, keep their names: they are recognised by them.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        Album album = albums.get(position);
        AlbumManager manager = VaultManager.getPrivateSpace();
        // No dialog for these two, since renaming them would stop them being recognised.
        if (manager.isMainAlbum(album) || manager.isTrashAlbum(album)) return;
        String[] actions = {getString(R.string.action_rename_album_albums), getString(R.string.action_delete_album_albums)};
        new AlertDialog.Builder(this).setTitle(album.getDisplayName()).setItems(actions, (dialog, which) -> {
            // which follows the actions array: 0 is rename, 1 is delete.
            if (which == 0) {
                // Success updates the one card in place; there is no reload.
                new RenameAlbumTask(album).setSuccessListener(result -> adapter.notifyAlbumChanged(album)).execute(this);
            } else {
                new DeleteAlbumTask(album).setSuccessListener(result -> adapter.removeAlbum(album)).execute(this);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the grant asked for by importSpace can finish.
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
