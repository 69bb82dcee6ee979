/*
 * Fills one album-choice row with a cover thumbnail, the album name and an image and video count
 * line, and forwards row clicks to the owning adapter's listener.
 * AlbumChoiceAdapter.onBindViewHolder calls bind for each position, and a recycled holder is bound
 * again, which replaces the click listener each time.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.file.PrivateFile;

import app.privatespace.VaultManager;

public class AlbumChoiceViewHolder extends RecyclerView.ViewHolder {
   final AlbumChoiceAdapter adapter;
   private final ImageView cover;
   private final TextView title;
   private final TextView desc;
   private final View itemView;
    public AlbumChoiceViewHolder(AlbumChoiceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.cover = itemView.findViewById(R.id.iv_album_cover);
        this.title = itemView.findViewById(R.id.tv_album_title);
        this.desc = itemView.findViewById(R.id.tv_album_desc);
        this.itemView = itemView;
    }

    public void bind(Context context, Album album) {
        PrivateFile coverFile= album.getCoverFile();
        // Albums without a cover file show a fixed empty-album placeholder instead of a thumbnail.
        if (coverFile != null) {
            MediaFile coverMedia = new MediaFile(coverFile);
            VaultManager.loadMediaThumbnail(coverMedia, false, true).into(cover);
        } else {
            VaultManager.loadThumbnail(R.mipmap.ic_empty_album_preview, false).into(cover);
        }
        title.setText(album.getName());
        // The string resource takes two format arguments, the image count first and then the video
        // count.
        String content = context.getString(R.string.text_album_content_desc, album.getImageCount(), album.getVideoCount());
        desc.setText(content);
        // The lambda captures this album, and the adapter's listener is looked up on each click
        // rather than at bind time.
        itemView.setOnClickListener(v -> {
            if (adapter.listener != null) {
                adapter.listener.onAlbumClick(album);
            }
        });
    }
}
