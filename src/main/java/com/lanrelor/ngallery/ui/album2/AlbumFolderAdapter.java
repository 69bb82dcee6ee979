/*
 * Adapter for a media grid with a selection mode, built from GalleryItemViewHolder rows that each
 * receive the adapter itself when created. updateFiles runs a DiffUtil pass from the current list
 * to the new one and then stores the new list. startSelection creates a MediaSelection over the
 * current files. After that, toggleSelection and toggleSelectAll change it and refresh holders
 * through updateSelection, while endSelection drops it and refreshes every holder. The toggle
 * methods use the selection without a null check, so startSelection must be called first.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatra.hide.gallery.vault.R;

import app.gallery.core.listener.OnItemClickListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Grid adapter over the album's media files that tracks every holder it creates, so selection
 * changes can be pushed to visible rows without a rebind.
 */
public class AlbumFolderAdapter extends RecyclerView.Adapter {

    static final String TAG = AppUtils.makeLogTag(AlbumFolderAdapter.class);
    /**
     * Null until the first updateFiles; getItemCount treats null as an empty list.
     */
    ArrayList files;
    /**
     * Non-null only from startSelection until endSelection.
     */
    MediaSelection selection;
    boolean selectionMode = false;
    /**
     * Holders are added when created and never removed, so the loops below also visit recycled and
     * offscreen holders.
     */
    private final Set holders = new HashSet();

    private final int itemSize;
    private final OnItemClickListener clickListener;
    final Context context;
    private final LayoutInflater inflater;

    public AlbumFolderAdapter(Context context, int itemSize, OnItemClickListener clickListener) {
        this.itemSize = itemSize;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.context = context;
    }

    /**
     * Each call makes a new MediaSelection, so choices from an earlier selection are not carried
     * over.
     */
    public MediaSelection startSelection() {
        this.selectionMode = true;
        // Selection is built over the current file list; calling before updateFiles gives it a
        // null list.
        this.selection = new MediaSelection(this.files);
        return this.selection;
    }

    public void endSelection() {
        this.selectionMode = false;
        this.selection = null;
        Iterator iterator = this.holders.iterator();

        while(iterator.hasNext()) {
            GalleryItemViewHolder holder = (GalleryItemViewHolder)iterator.next();
            holder.updateSelection();
        }
    }

    public int getItemCount() {
        return this.files == null ? 0 : this.files.size();
    }

    public void updateFiles(ArrayList files) {
        // Passing true makes DiffUtil detect moves, so a reordered file is reported as a move
        // rather than as a removal plus an insertion.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MediaDiffCallback(this, this.files, files), true);
        result.dispatchUpdatesTo(this);
        this.files = files;
    }

    public void toggleSelection(int position) {
        if (this.selection.isSelected(position)) this.selection.deselect(position);
        else this.selection.select(position);
        Iterator iterator = this.holders.iterator();

        while(iterator.hasNext()) {
            GalleryItemViewHolder holder = (GalleryItemViewHolder)iterator.next();
            // Only the first holder whose adapter position matches is refreshed; if no holder
            // shows that position, only the selection changes.
            if (holder.getAdapterPosition() == position) {
                holder.updateSelection();
                break;
            }
        }

    }

    /**
     * Example: with 10 files and 3 selected, the first branch selects all, and a second call sees
     * 10 of 10 and clears. With no files and nothing selected, the counts match (0 and 0), so
     * clear runs.
     */
    public void toggleSelectAll() {
        Iterator iterator;
        GalleryItemViewHolder holder;
        // Unless every file is already selected this branch runs selectAll, and otherwise it runs
        // clear.
        if (this.selection.getSelectedCount() != this.files.size()) {
            this.selection.selectAll();
            iterator = this.holders.iterator();

            while(iterator.hasNext()) {
                holder = (GalleryItemViewHolder)iterator.next();
                holder.updateSelection();
            }
        } else {
            this.selection.clear();
            iterator = this.holders.iterator();

            while(iterator.hasNext()) {
                holder = (GalleryItemViewHolder)iterator.next();
                holder.updateSelection();
            }
        }

    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GalleryItemViewHolder)holder).bind(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is inflated unattached because RecyclerView adds it to the parent itself.
        GalleryItemViewHolder holder = new GalleryItemViewHolder(
                this,
                this.inflater.inflate(R.layout.gallery_item_image, parent, false),
                this.itemSize,
                this.clickListener);
        this.holders.add(holder);
        return holder;
    }
}
