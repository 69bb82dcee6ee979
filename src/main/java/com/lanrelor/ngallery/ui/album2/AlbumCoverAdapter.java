/*
 * Shows the album covers, picking one of three holder types per album: the main album, the trash
 * album, or any other. setAlbums replaces the whole list through a DiffUtil diff, while
 * notifyAlbumChanged and removeAlbum patch single rows found by indexOf, so they rely on Album
 * equality. Each bind refreshes the album before its holder draws it. Item clicks go to the
 * OnItemClickListener given at construction, which every holder receives.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;

import app.util.AppUtils;
import app.ui.ThemeUtils;
import app.privatespace.VaultManager;
import app.gallery.core.listener.OnItemClickListener;

import java.util.ArrayList;

public class AlbumCoverAdapter extends RecyclerView.Adapter {
    static final String TAG = AppUtils.makeLogTag(AlbumCoverAdapter.class);
    private final int textColor;
    private final LayoutInflater inflater;
    private ArrayList<Album> albums = new ArrayList<>();
    /**
     * Modified times of the current albums in list order, kept in step with albums by setAlbums.
     */
    long[] albumModifiedTimes = new long[0];
    private final OnItemClickListener listener;

    public AlbumCoverAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        textColor = ThemeUtils.getThemeColor(context,
                android.R.attr.textColorPrimary);
    }

    /**
     * The diff is computed against the old list before the fields are swapped, then dispatched
     * only after albums and albumModifiedTimes point to the new data, so the update callbacks see
     * the new list. The second argument of calculateDiff asks DiffUtil to detect moves.
     */
    public void setAlbums(ArrayList<Album> newAlbums) {
        // Snapshot each new album's modified time in list order, so index i always matches
        // newAlbums.get(i).
        long[] newModifiedTimes = new long[newAlbums.size()];
        for (int i = 0; i < newAlbums.size(); i++) {
            newModifiedTimes[i] = newAlbums.get(i).getModifiedTime();
        }
        // oldAlbums serves only the size in the log line, because albums is reassigned before that
        // line runs.
        ArrayList<Album> oldAlbums = this.albums;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new AlbumDiffCallback(this, this.albums, newAlbums, newModifiedTimes), true);
        albums = newAlbums;
        albumModifiedTimes = newModifiedTimes;
        diffResult.dispatchUpdatesTo(this);
        Log.d(TAG, "patchAlbumsChange: size=" + oldAlbums.size() +
                " newSize=" + newAlbums.size());
    }

    public void notifyAlbumChanged(Album album) {
        // indexOf returns the first album equal to the argument, or -1 when none matches, in which
        // case nothing is notified.
        int position = albums.indexOf(album);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void removeAlbum(Album album) {
        int position = albums.indexOf(album);
        if (position >= 0) {
            // The list is changed in place, so the ArrayList last passed to setAlbums loses the
            // entry too; albumModifiedTimes is left as it is, and only setAlbums rebuilds it.
            albums.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int pos) {
        Album album = albums.get(pos);
        // Type 0 is the main album, 1 the trash album and 2 every other album; onCreateViewHolder
        // maps the same numbers to holder classes, so both must change together. The main check
        // runs first, so an album matching both checks gets type 0.
        if (VaultManager.getPrivateSpace().isMainAlbum(album)) {
            return 0;
        } else if (VaultManager.getPrivateSpace().isTrashAlbum(album)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Album album = albums.get(position);
        // refresh runs on every bind, including rebinds caused by notifyAlbumChanged, so the
        // holder reads the album after it has been refreshed.
        album.refresh();
        AlbumCoverBaseViewHolder viewHolder = (AlbumCoverBaseViewHolder) holder;
        viewHolder.bindAlbum(album, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three view types inflate the same layout; only the holder class differs.
        View view = inflater.inflate(R.layout.layout_album_item, parent, false);
        AlbumCoverBaseViewHolder holder;
        if (viewType == 0) {
            holder = new CameraCoverViewHolder(view, inflater, listener);
        } else if (viewType == 1) {
            holder = new TrashCoverViewHolder(view, inflater, listener);
        } else {
            holder = new AlbumCoverViewHolder(view, inflater, listener);
        }
        // Tints the more button with the theme's primary text color, read once in the constructor.
        holder.moreButton.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        return holder;
    }
}
