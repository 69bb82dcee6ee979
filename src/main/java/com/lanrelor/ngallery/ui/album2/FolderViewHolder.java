/*
 * Holds the views of one folder-list row, looked up once from the item layout so FolderAdapter can
 * fill them at bind time without searching again. The adapter hides statText on every bind and
 * toggles durationText per entry.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatra.hide.gallery.vault.R;

class FolderViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView statText;
    TextView durationText;
    ImageView coverImage;
    ImageView nextIcon;

    FolderViewHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_album_folder_cover);
        nameText = itemView.findViewById(R.id.tv_album_folder_name);
        nextIcon = itemView.findViewById(R.id.iv_next_detail);
        statText = itemView.findViewById(R.id.tv_album_folder_stat_info);
        durationText = itemView.findViewById(R.id.tv_duration_folder_cover);
    }
}
