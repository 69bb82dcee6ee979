/*
 * Tells DiffUtil how the album's media list changed between two snapshots, so AlbumFolderAdapter
 * can dispatch item-level updates. Items match when MediaFile.equals holds. A null old list counts
 * as empty, so every new item becomes an insertion.
 */
package com.lanrelor.ngallery.ui.album2;

import androidx.recyclerview.widget.DiffUtil;

import com.lanrelor.ngallery.model.MediaFile;

import java.util.ArrayList;

class MediaDiffCallback extends DiffUtil.Callback {
    final ArrayList oldList;
    final ArrayList newList;

    MediaDiffCallback(
            AlbumFolderAdapter albumFolderAdapter, ArrayList oldList, ArrayList newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        // The new list must be non-null; only the old one may be missing.
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {

        if (oldList == null) {
            return false;
        }

        MediaFile a = (MediaFile) oldList.get(oldPosition);
        MediaFile b = (MediaFile) newList.get(newPosition);
        return a.equals(b);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Delegates to areItemsTheSame, so item identity and content use the same equals check.
        return areItemsTheSame(oldPosition, newPosition);
    }
}
