/*
 * Video tile in the edit grid, built like the image tile but from the video layout's views. The
 * constructor applies the given row height and forwards taps and long presses with the adapter
 * position. bind starts the thumbnail load first and then shows the selection overlay and check
 * icon only when the file is checked.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.gallery.core.listener.OnItemClickListener;

class EditVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private ImageView thumbnail, checkIcon;
    private TextView selectedCover;
    private final OnItemClickListener listener;

    EditVideoViewHolder(@NonNull View itemView, int itemHeight, OnItemClickListener listener) {
        super(itemView);
        // The height is set on the params produced by inflating against the parent; the width
        // keeps the layout's value.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = itemHeight;
        this.listener = listener;
        thumbnail = itemView.findViewById(R.id.iv_album_content_image);
        TextView duration = itemView.findViewById(R.id.tv_duration);
        selectedCover = itemView.findViewById(R.id.cover_area_ed);
        checkIcon = itemView.findViewById(R.id.iv_photo_selected_ed);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    void bind(MediaFile item) {
        VaultManager.loadMediaThumbnail(item, false, true).into(thumbnail);
        // Visibility is written in both branches because holders are reused between checked and
        // unchecked files.
        if (!item.isChecked()) {
            selectedCover.setVisibility(View.GONE);
            checkIcon.setVisibility(View.GONE);
        } else {
            selectedCover.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) listener.onItemClick(v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.listener != null) listener.onItemLongClick(v, getAdapterPosition());
        // Because the long press is not consumed, the listener can get onItemLongClick and then
        // onItemClick for a single press.
        return false;
    }
}
