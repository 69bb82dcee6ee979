package app.gallery.core.listener;

import android.view.View;

/**
 * Tap and long press on the item at an adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
