/*
 * Lets the user choose a target album from a bottom sheet, or create a new album from the same
 * sheet. The sheet lists every album in the private space except the excluded ones. execute shows
 * the sheet at once when the space already holds albums; otherwise it first loads the space
 * through the given ResultDispatcher, and CacheLoadCallback shows the sheet afterwards. A chosen
 * or newly created album goes to the success listener.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.ui.album2.AlbumChoiceAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.privatespace.ResultDispatcher;
import app.callback.ActivityTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumPickerTask extends ActivityTask {

    /**
     * Exclusion is by id, so an album is excluded even when the listed instance is a different
     * object.
     */
    private final Set<String> excludedIds;

    private final String title;

    private final ResultDispatcher source;

    /**
     * An album given twice adds one id, because the set ignores repeats.
     */
    public AlbumPickerTask(ResultDispatcher loader, String title, Album... excluded) {
        source = loader;
        this.title = title;
        excludedIds = new HashSet<>();
        for (Album a : excluded) {
            excludedIds.add(a.getId());
        }
    }

    public AlbumPickerTask(ResultDispatcher loader, String title, List<Album> excluded) {
        source = loader;
        this.title = title;
        excludedIds = new HashSet<>();
        for (FolderItem f : excluded) {
            excludedIds.add(f.getId());
        }
    }

    /**
     * Package-private so CacheLoadCallback can show the sheet after loading. The order from
     * getAlbums is kept, minus the excluded ids, and an empty filtered list still shows the sheet.
     */
    final void showAlbumPicker(Activity lifecycle) {
        List<Album> all = VaultManager.getPrivateSpace().getAlbums();
        ArrayList<Album> list = new ArrayList<>(all.size());
        for (Album album : all) {
            if (!excludedIds.contains(album.getId())) {
                list.add(album);
            }
        }

        BottomSheetDialog dialog = new BottomSheetDialog(lifecycle);
        dialog.setContentView(R.layout.layout_bottomsheet_select_album);

        TextView titleView = dialog.findViewById(R.id.tv_dialog_title);
        titleView.setText(this.title);

        RecyclerView recyclerView = dialog.findViewById(R.id.rv_album_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(lifecycle, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        AlbumChoiceAdapter adapter = new AlbumChoiceAdapter(lifecycle, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnAlbumClickListener((album) -> {
            dialog.dismiss();
            this.notifySuccess(album);
        });

        View newAlbumView = dialog.findViewById(R.id.ll_new_album);
        newAlbumView.setOnClickListener((v) -> onNewAlbumClick(dialog, lifecycle, v));
        dialog.show();
    }

    @Override
    public void execute(Activity lifecycle) {
        // use memory cache;
        if (VaultManager.getPrivateSpace().getAlbumCount() == 0) {
            this.notifyDismiss();
            VaultManager.importSpace(lifecycle, source, new CacheLoadCallback(this, lifecycle));
        } else {
            showAlbumPicker(lifecycle);
        }
    }

    public void onNewAlbumClick(BottomSheetDialog dialog, Activity host, View v) {
        dialog.dismiss();
        AlbumNameDialogTask task = new AlbumNameDialogTask();
        // The listeners are wired before execute so the nested task's outcome flows through this
        // task.
        task.setSuccessListener((t) -> notifySuccess(t));
        task.setErrorListener((e, msg) -> this.notifyError(e, msg));
        task.setStartListener(() -> this.notifyStart());
        task.execute(host);
    }
}
