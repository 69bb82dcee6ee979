/*
 * Holder for one row of the album list. Its name, stats, duration, badge-layer and cover views are
 * package fields that AlbumListAdapter fills during binding. Taps and long presses on the whole
 * row go to the listener with the row's adapter position.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatra.hide.gallery.vault.R;

import app.gallery.core.listener.OnItemClickListener;

public class AlbumFolderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    final TextView nameText, statText, durationText;
    final ImageView selectedLayer;
    final ImageView coverImage;

    private final OnItemClickListener listener;

    AlbumFolderViewHolder(@NonNull View itemView, OnItemClickListener listener) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_album_folder_cover);
        nameText = itemView.findViewById(R.id.tv_album_folder_name);
        statText = itemView.findViewById(R.id.tv_album_folder_stat_info);
        durationText = itemView.findViewById(R.id.tv_duration_folder_cover);
        selectedLayer = itemView.findViewById(R.id.special_album_layer);
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the cover holders, this holder has no -1 position check, so the listener may
        // receive RecyclerView.NO_POSITION.
        if (listener != null) listener.onItemClick(v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) listener.onItemLongClick(v, getAdapterPosition());
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
