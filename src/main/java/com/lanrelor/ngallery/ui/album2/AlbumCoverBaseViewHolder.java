/*
 * Base holder for an album cover row. It finds the title, description, cover card and "more"
 * button, sends their taps and long presses to an OnItemClickListener, and inflates a subclass
 * layout into the cover card. Taps on the card or title reach onItemClick through onClick, while
 * the button and long presses reach onItemLongClick. bindAlbum fills the shared texts and then
 * hands the album to the subclass's bindContent. getLayoutRes runs inside this constructor, before
 * any subclass field is assigned, so it can only return a value that needs no instance state.
 */
package com.lanrelor.ngallery.ui.album2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;

import app.gallery.core.listener.OnItemClickListener;
import app.ui.DisplayUtils;

abstract class AlbumCoverBaseViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private final TextView title;
    private final TextView description;
    private final ViewGroup coverCard;
    /**
     * Protected so subclasses can set its visibility; it is the view passed on every long-click
     * dispatch, including long presses elsewhere on the row.
     */
    protected final AppCompatImageView moreButton;
    /**
     * May be null; each of the three dispatch paths checks it before use.
     */
    private final OnItemClickListener listener;

    public AlbumCoverBaseViewHolder(@NonNull View itemView,
                                    LayoutInflater inflater,
                                    OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.title = itemView.findViewById(R.id.tv_album_title);
        this.description = itemView.findViewById(R.id.tv_album_desc);
        this.coverCard = itemView.findViewById(R.id.album_item_cover_card);
        this.moreButton = itemView.findViewById(R.id.iv_album_more_ops);
        this.coverCard.setOnClickListener(this);
        this.title.setOnClickListener(this);
        this.moreButton.setOnClickListener(v -> {
            // A position of -1 (RecyclerView.NO_POSITION) is skipped, so presses on a row that is
            // not bound or is being removed do nothing.
            if (AlbumCoverBaseViewHolder.this.listener != null && getAdapterPosition() > -1) {
                AlbumCoverBaseViewHolder.this.listener.onItemLongClick(v,
                        AlbumCoverBaseViewHolder.this.getAdapterPosition());
            }
        });
        // A long press anywhere acts like a tap on the "more" button
        View.OnLongClickListener longClickListener = v -> {
            // The press is consumed even when nothing is dispatched, so the cover card's tap
            // listener does not also fire.
            if (listener != null && getAdapterPosition() > -1) listener.onItemLongClick(moreButton, getAdapterPosition());
            return true;
        };
        itemView.setOnLongClickListener(longClickListener);
        coverCard.setOnLongClickListener(longClickListener);
        ViewCompat.setElevation(coverCard,
                DisplayUtils.dpToPx(itemView.getContext(), 20));
        // The layout is attached directly into the cover card, so subclass constructors can find
        // the inflated views through itemView once super returns.
        inflater.inflate(getLayoutRes(), coverCard, true);
    }

    /**
     * The image and video counts fill the description format in that order; pos is not used here
     * and is only forwarded to bindContent.
     */
    void bindAlbum(Album album, int pos) {
        Context context = itemView.getContext();
        this.title.setText(album.getDisplayName());
        String desc = context.getString(
                R.string.text_album_content_desc,
                album.getImageCount(),
                album.getVideoCount());
        this.description.setText(desc);
        bindContent(album, pos);
    }

    abstract void bindContent(Album album, int pos);

    abstract int getLayoutRes();

    @Override
    public void onClick(View v) {
        if (this.listener != null && getAdapterPosition() > -1) listener.onItemClick(v, getAdapterPosition());
    }
}
