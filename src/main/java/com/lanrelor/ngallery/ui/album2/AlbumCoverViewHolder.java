/*
 * Cover for an ordinary album that shows one thumbnail with a video badge and keeps the "more"
 * button visible. An album with no files gets the empty-album placeholder, and one with a stored
 * cover file has that file's thumbnail loaded straight away. When files exist but no cover is
 * stored, the first file by PrivateFile.byLastModified is picked on the task executor. Back on the
 * main executor, its name is stored with setCoverName and save before its thumbnail is shown.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.file.PrivateFile;

import app.privatespace.VaultManager;
import app.gallery.core.listener.OnItemClickListener;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

class AlbumCoverViewHolder extends AlbumCoverBaseViewHolder {

    private final ImageView coverImage;
    private final View videoCover;

    public AlbumCoverViewHolder(@NonNull View itemView,
                                LayoutInflater inflater,
                                OnItemClickListener listener) {
        super(itemView, inflater, listener);
        this.coverImage = itemView.findViewById(R.id.iv_gallery_content_image);
        this.videoCover = itemView.findViewById(R.id.iv_video_cover);
        // The base constructor does not change this button; ordinary albums show it, while the
        // camera and trash covers hide it.
        moreButton.setVisibility(View.VISIBLE);
    }

    @Override
    void bindContent(Album album, int pos) {
        // An empty album skips any lookup and goes straight to the placeholder in the else branch.
        if (album.getTotalCount() > 0) {
            PrivateFile coverFile = album.getCoverFile();
            if (coverFile == null) {
                // No cover stored yet: look one up in the background, then store it
                TaskExecutor taskExecutor = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
                Runnable runnable = () -> {
                    // Runs on the task executor; the result may be null, which the main-thread
                    // step handles.
                    final PrivateFile file = album.pickFirstFile(PrivateFile.byLastModified);
                    // The views and the album are touched only after posting back to the main
                    // executor.
                    AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
                        // A found file is saved as the cover name and shown at once, with its video
                        // badge.
                        if (file != null) {
                            album.setCoverName(file.getName());
                            album.save();
                            MediaFile mediaFile = new MediaFile(file);
                            VaultManager.loadMediaThumbnail(mediaFile, false, true).into(coverImage);
                            videoCover.setVisibility(VaultManager.isAudioVideo(mediaFile.getType())
                                    ? View.VISIBLE : View.GONE);
                        } else {
                            // Files were counted but none was picked, so the row falls back to the
                            // placeholder without a badge.
                            videoCover.setVisibility(View.GONE);
                            VaultManager.loadThumbnail(R.mipmap.ic_empty_album_preview, false)
                                    .into(coverImage);
                        }
                    });

                };
                taskExecutor.execute(runnable);
            } else {
                MediaFile mediaFile = new MediaFile(coverFile);
                VaultManager.loadMediaThumbnail(mediaFile, false, true)
                        .into(coverImage);
                // Visibility is set both ways on every bind because a reused holder may still show
                // the previous album's badge.
                if (VaultManager.isAudioVideo(mediaFile.getType())) {
                    videoCover.setVisibility(View.VISIBLE);
                } else {
                    videoCover.setVisibility(View.GONE);
                }
            }
        } else {
            videoCover.setVisibility(View.GONE);
            VaultManager.loadThumbnail(R.mipmap.ic_empty_album_preview, false)
                    .into(coverImage);
        }
    }

    @Override
    int getLayoutRes() {
        // Returns a constant, as required since the base constructor calls this before this
        // class's fields are set.
        return R.layout.layout_album_item_album_cover;
    }

}
