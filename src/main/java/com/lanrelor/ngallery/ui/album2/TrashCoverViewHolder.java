/*
 * Cover for the trash album: it hides the "more" button, supplies its own layout for the base to
 * inflate, and leaves binding to the title and counts that the base sets.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;

import app.gallery.core.listener.OnItemClickListener;

class TrashCoverViewHolder extends AlbumCoverBaseViewHolder {

    public TrashCoverViewHolder(@NonNull View itemView,
                                LayoutInflater inflater,
                                OnItemClickListener listener) {
        super(itemView, inflater, listener);
        final ImageView coverImage = itemView.findViewById(R.id.iv_gallery_content_image);
        moreButton.setVisibility(View.GONE);
    }

    /**
     * Draws nothing, so the cover card shows only what the trash layout itself contains.
     */
    @Override
    void bindContent(Album album, int pos) {

    }

    @Override
    int getLayoutRes() {
        return R.layout.layout_album_item_trash_cover;
    }

}
