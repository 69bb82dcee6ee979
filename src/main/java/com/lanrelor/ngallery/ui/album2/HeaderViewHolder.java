/*
 * Header row holder: it marks the given view clickable and sends its taps through an
 * ItemClickDelegate to the listener's onItemClick.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.core.listener.OnItemClickListener;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    HeaderViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(new ItemClickDelegate(this, listener, itemView));
    }
}
