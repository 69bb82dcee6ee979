/*
 * Album list adapter whose rows are MediaFileList entries, with an optional header view placed at
 * position 0. setAlbums and setHeaderView each replace their value and request a full refresh.
 * While a header is set, item positions shift down by one. View type 3 becomes a HeaderViewHolder
 * around the header view, and type 1 becomes an inflated AlbumFolderViewHolder. Binding fills the
 * counts and name, takes the list's last file as the cover, and badges the private space's main
 * and trash albums with camera and trash icons.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.album.MediaFileList;
import app.gallery.core.listener.OnItemClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter {

    private static final String TAG = AppUtils.makeLogTag(AlbumListAdapter.class);

    private final LayoutInflater inflater;
    /**
     * Each element is cast to MediaFileList when bound.
     */
    private ArrayList albums;
    private final OnItemClickListener clickListener;
    /**
     * The same view instance is wrapped whenever a header holder is created.
     */
    private View headerView;

    public AlbumListAdapter(Context context, OnItemClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    public void setAlbums(ArrayList albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        this.headerView = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 4 albums plus a header give 5 rows; a null list with a header gives 1.
        return (albums == null ? 0 : albums.size()) + (headerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null)
            return 3;
        return 1;
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position) {
        if (holder instanceof HeaderViewHolder) {
            return;
        }
        // With a header, row 1 reads album index 0.
        final int index = headerView != null ? position - 1 : position;
        MediaFileList list = (MediaFileList) albums.get(index);
        FolderItem album = list.getAlbum();
        AlbumFolderViewHolder folderHolder = (AlbumFolderViewHolder) holder;

        // The string comes from VaultManager.getContext() rather than from the context given to
        // the constructor.
        String desc = VaultManager.getContext().getString(R.string.text_album_content_desc,
                list.getImageCount(),
                list.getVideoCount());
        folderHolder.statText.setText(desc);
        folderHolder.nameText.setText(list.getAlbum().getName());

        if (list.getSize() > 0) {
            // The last file is the cover; the size check above keeps this index at 0 or more.
            MediaFile file = list.getFile(list.getSize() -1);
            VaultManager.loadMediaThumbnail(file, false, true).into(folderHolder.coverImage);
            // durationText is shown only for types that isAudioVideo accepts, and it is reset in
            // every branch because holders are reused.
            if (VaultManager.isAudioVideo(file.getType())) {
                folderHolder.durationText.setVisibility(View.VISIBLE);
            } else {
                folderHolder.durationText.setVisibility(View.GONE);
            }
        } else {
            folderHolder.durationText.setVisibility(View.GONE);
            VaultManager.loadThumbnail(R.mipmap.ic_empty_album_preview, false)
                    .into(folderHolder.coverImage);
        }

        // Only Album instances get a badge decision; the main-album check runs before the trash
        // check.
        if (album instanceof Album) {
            Album vaultAlbum = (Album) album;
            if (VaultManager.getPrivateSpace().isMainAlbum(vaultAlbum)) {
                folderHolder.selectedLayer.setImageResource(R.drawable.ic_camera_white);
                folderHolder.selectedLayer.setVisibility(View.VISIBLE);
            } else if (VaultManager.getPrivateSpace().isTrashAlbum(vaultAlbum)) {
                folderHolder.selectedLayer.setImageResource(R.drawable.ic_trash_white);
                folderHolder.selectedLayer.setVisibility(View.VISIBLE);
            } else {
                folderHolder.selectedLayer.setVisibility(View.GONE);
            }
        }
    }


    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        // Any type other than 1 builds the header holder; getItemViewType returns only 1 or 3.
        if (viewType == 1) {
            return new AlbumFolderViewHolder(
                    inflater.inflate(R.layout.layout_gallery_folder, parent, false),
                    clickListener);
        } else {
            return new HeaderViewHolder(headerView, clickListener);
        }

    }
}
