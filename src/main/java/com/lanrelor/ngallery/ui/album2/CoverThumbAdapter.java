/*
 * Adapter for the camera cover grid. setItems stores the files and a row count of at least one,
 * and each row binds a ThumbViewHolder. Positions past the end of the list are bound to null, so
 * the holder shows a blank cell.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;

import java.util.ArrayList;
import java.util.List;

class CoverThumbAdapter extends RecyclerView.Adapter {

    private List items = new ArrayList();
    /**
     * Kept apart from items.size() so an empty list still yields one row.
     */
    private int count = 0;

    CoverThumbAdapter(AlbumDiffCallback diffCallback) {
    }

    /**
     * Sends no change notification; CameraCoverViewHolder calls it before setAdapter, which makes
     * the view read the new count.
     */
    public void setItems(List items) {
        this.items = items;
        count = items.size();
        // Always show at least one (empty) cell
        if (count == 0) {
            count = 1;
        }
    }

    public int getItemCount() {
        return count;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder thumbHolder = (ThumbViewHolder) holder;
        if (position >= items.size()) {
            thumbHolder.bindThumb(null);
        } else {
            thumbHolder.bindThumb((MediaFile) items.get(position));
        }
    }

    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_media_file_thumb, parent, false);
        return new ThumbViewHolder(view);
    }
}
