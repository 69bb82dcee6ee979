/*
 * Feeds a list of albums into a RecyclerView, one row per album inflated from the album-choice
 * layout. Each holder gets a reference back to this adapter and reads the listener field from it
 * at click time, so a listener set after binding still takes effect. The list is held by
 * reference, so changes the caller makes to it need a notify call before rows update.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;

import app.util.AppUtils;

import java.util.ArrayList;

public class AlbumChoiceAdapter extends RecyclerView.Adapter {
    private static final String TAG = AppUtils.makeLogTag(AlbumChoiceAdapter.class);
    private final Context context;
    private final ArrayList<Album> albums;
    /**
     * Package-private so AlbumChoiceViewHolder can read it; while it is null, taps on a row do
     * nothing.
     */
    OnAlbumClickListener listener;
    public AlbumChoiceAdapter(Context context, ArrayList<Album>  albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Album album = albums.get(position);
        ((AlbumChoiceViewHolder)holder).bind(context, album);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_album_choice_item,
              parent, false);
        return new AlbumChoiceViewHolder(this, itemView);
    }
}
