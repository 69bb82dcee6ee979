/*
 * Adapter for the edit grid. setItems replaces the list and refreshes everything, and each row's
 * view type is the ordinal of its file's FileCategory. onCreateViewHolder turns the type back into
 * a category and builds a video holder for audio-video categories and an image holder for all
 * others, each with itemHeight. onBindViewHolder repeats the lookup to choose which holder class
 * to cast to.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;
import app.gallery.core.listener.OnItemClickListener;
import app.util.common.file.FileCategory;
import app.util.AppUtils;

import java.util.List;

public class MediaEditAdapter extends RecyclerView.Adapter {

    static final String TAG = AppUtils.makeLogTag(MediaEditAdapter.class);
    private OnItemClickListener clickListener;
    private LayoutInflater inflater;
    private int itemHeight;
    private List items;

    public MediaEditAdapter(Context context, int itemHeightPx, OnItemClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.itemHeight = itemHeightPx;
        this.clickListener = clickListener;
    }

    public void setItems(List items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    // The view type is the ordinal of the file's category
    public int getItemViewType(int position) {
        // Example: a file whose category has ordinal 2 gets view type 2, and values()[2] recovers
        // that category below.
        return ((MediaFile)this.items.get(position)).getType().ordinal();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        FileCategory type = FileCategory.values()[viewType];
        // The check order (image first, then audio-video) decides the cast; a category matched by
        // neither check is left unbound.
        if (VaultManager.isImage(type)) {
            ((EditImageViewHolder) holder).bind((MediaFile) this.items.get(position));
        } else if (VaultManager.isAudioVideo(type)) {
            ((EditVideoViewHolder) holder).bind((MediaFile) this.items.get(position));
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FileCategory type = FileCategory.values()[viewType];
        if (VaultManager.isAudioVideo(type)) {
            return new EditVideoViewHolder(this.inflater.
                                inflate(R.layout.layout_edit_item_video, parent, false),
                    itemHeight, clickListener);
        } else {
            return new EditImageViewHolder(this.inflater.
                                inflate(R.layout.layout_edit_item_image, parent, false),
                    itemHeight, clickListener);
        }
    }
}
