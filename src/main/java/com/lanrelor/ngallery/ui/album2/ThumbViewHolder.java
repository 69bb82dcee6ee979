/*
 * One cell of the camera cover grid. bindThumb loads the file's thumbnail into the square view and
 * shows the video badge for audio-video types; a null file clears the image and hides the badge.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.commons.ui.SquareImageView;
import com.seltatra.hide.gallery.vault.R;

import app.privatespace.VaultManager;

class ThumbViewHolder extends RecyclerView.ViewHolder {

    private final View thumbView;

    public ThumbViewHolder(@NonNull View itemView) {
        super(itemView);
        this.thumbView = itemView;
    }

    public void bindThumb(MediaFile mediaFile) {
        // Both views are looked up on every bind rather than kept in fields.
        SquareImageView thumb = thumbView.findViewById(R.id.iv_thumbnail);
        SquareImageView videoView = thumbView.findViewById(R.id.iv_video_cover);
        // Null is what CoverThumbAdapter passes for its padding cell when the list is empty.
        if (mediaFile == null) {
            videoView.setVisibility(View.GONE);
            thumb.setImageDrawable(null);
        } else {
            VaultManager.loadMediaThumbnail(mediaFile, false, true).into(thumb);
            if (VaultManager.isAudioVideo(mediaFile.getType())) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
        }
    }
}
