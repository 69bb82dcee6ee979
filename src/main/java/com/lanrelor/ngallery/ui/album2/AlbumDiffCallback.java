package com.lanrelor.ngallery.ui.album2;

import androidx.recyclerview.widget.DiffUtil;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;

import java.util.ArrayList;

/**
 * Diffs two album lists by path, treating an album as changed when its file count or stored
 * position differs.
 */
class AlbumDiffCallback extends DiffUtil.Callback {

    final AlbumListAdapter2 owner;
    final ArrayList oldList;
    final ArrayList newList;
    final long[] oldPositions;

    AlbumDiffCallback(
            AlbumListAdapter2 owner,
            ArrayList oldList,
            ArrayList newList,
            long[] oldPositions) {
        this.owner = owner;
        this.oldList = oldList;
        this.newList = newList;
        this.oldPositions = oldPositions;
    }

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FolderItem oldItem = (Album)this.oldList.get(oldItemPosition);
        FolderItem newItem = (Album)this.newList.get(newItemPosition);
        // Indexes oldPositions by the new position and the owner's albumIds by the old one; the
        // arrays must cover both list sizes.
        return oldItem.getTotalCount() == newItem.getTotalCount() && this.oldPositions[newItemPosition] <= this.owner.albumIds[oldItemPosition];
    }

    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        FolderItem oldItem = (Album)this.oldList.get(oldItemPosition);
        Album newItem = (Album)this.newList.get(newItemPosition);
        // Identity is the album path, so renamed paths show as remove plus insert.
        return newItem.getFolder().getPath().equals(((Album) oldItem).getFolder().getPath());
    }

    public int getNewListSize() {
        return this.newList.size();
    }

    public int getOldListSize() {
        return this.oldList.size();
    }

}
