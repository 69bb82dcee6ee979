/*
 * Image tile in the edit grid. The constructor applies the row height from MediaEditAdapter, finds
 * the thumbnail, selection overlay and check icon, and sends taps and long presses to the listener
 * with the adapter position. bind shows or hides the overlay and check together based on the
 * file's checked flag, then loads the thumbnail.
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

class EditImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    private ImageView thumbnail, checkIcon;
    private TextView selectedCover;
    private final OnItemClickListener listener;

    EditImageViewHolder(@NonNull View itemView, int itemHeight, OnItemClickListener listener) {
        super(itemView);
        // Relies on layout params already existing, which inflating against a parent provides;
        // only the height is replaced.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = itemHeight;
        this.listener = listener;
        thumbnail = itemView.findViewById(R.id.iv_album_content_image_ed);
        selectedCover = itemView.findViewById(R.id.cover_area_selected);
        checkIcon = itemView.findViewById(R.id.iv_photo_selected_check);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bind(MediaFile item) {
        // Both views are set on each bind because a reused holder may still show the previous
        // file's state.
        if (!item.isChecked()) {
            selectedCover.setVisibility(View.GONE);
            checkIcon.setVisibility(View.GONE);
        } else {
            selectedCover.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.VISIBLE);
        }
        VaultManager.loadMediaThumbnail(item, false, true)
                .into(thumbnail);
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) listener.onItemClick(v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.listener != null) listener.onItemLongClick(v, getAdapterPosition());
        // Returning false leaves the press unconsumed, so a click can follow the long press when
        // the finger lifts.
        return false;
    }
}
