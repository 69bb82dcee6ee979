package com.lanrelor.ngallery.ui.album2;

import androidx.recyclerview.widget.DiffUtil;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.FolderItem;

import java.util.ArrayList;

/**
 * Diffs two album lists by path, treating an album as changed when its file count differs or
 * its modified time is newer.
 */
class AlbumDiffCallback extends DiffUtil.Callback {

    final AlbumCoverAdapter owner;
    final ArrayList oldList;
    final ArrayList newList;
    final long[] newModifiedTimes;

    AlbumDiffCallback(
            AlbumCoverAdapter owner,
            ArrayList oldList,
            ArrayList newList,
            long[] newModifiedTimes) {
        this.owner = owner;
        this.oldList = oldList;
        this.newList = newList;
        this.newModifiedTimes = newModifiedTimes;
    }

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FolderItem oldItem = (Album)this.oldList.get(oldItemPosition);
        FolderItem newItem = (Album)this.newList.get(newItemPosition);
        // Indexes newModifiedTimes by the new position and the owner's albumModifiedTimes by the old
        // one; the arrays must cover both list sizes.
        return oldItem.getTotalCount() == newItem.getTotalCount() && this.newModifiedTimes[newItemPosition] <= this.owner.albumModifiedTimes[oldItemPosition];
    }

    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Album oldItem = (Album)this.oldList.get(oldItemPosition);
        Album newItem = (Album)this.newList.get(newItemPosition);
        // Identity is the album path, so renamed paths show as remove plus insert.
        return newItem.getFolder().getPath().equals(oldItem.getFolder().getPath());
    }

    public int getNewListSize() {
        return this.newList.size();
    }

    public int getOldListSize() {
        return this.oldList.size();
    }

}
