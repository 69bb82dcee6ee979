/*
 * Tap listener for the header row that reports the stored header view and the holder's current
 * adapter position.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;

import app.gallery.core.listener.OnItemClickListener;

class ItemClickDelegate implements View.OnClickListener {

    final HeaderViewHolder holder;
    final OnItemClickListener listener;
    final View view;

    ItemClickDelegate(HeaderViewHolder holder, OnItemClickListener listener, View view) {
        this.holder = holder;
        this.listener = listener;
        this.view = view;
    }

    public void onClick(View v) {
        // The position is read at click time; the listener is used without a null check.
        this.listener.onItemClick(this.view, this.holder.getAdapterPosition());
    }

}
