/*
 * Shows one media file of AlbumFolderAdapter as a grid cell with a thumbnail, duration label, sync
 * state and selection overlay. bind reads the file at a position from the adapter's files list.
 * For a PrivateFile, bind subscribes this holder to SyncStatusStore so onSyncStatusChanged
 * switches the sync views. Taps and long presses either toggle the adapter's shared selection in
 * selection mode or go to the OnItemClickListener, always by adapter position.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;
import com.seltatra.lib.pfs.file.PrivateFile;

import app.privatespace.VaultManager;
import app.gallery.core.listener.OnItemClickListener;
import app.sync.SyncStatusListener;
import app.sync.SyncStatusStore;

public class GalleryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener, SyncStatusListener {

    final AlbumFolderAdapter adapter;

    /**
     * Applied as the item view's height at construction; the width is left to the layout.
     */
    private final int itemSize;

    private final ImageView thumbnail;

    private final TextView durationView;

    private final ProgressBar syncProgress;

    private final AppCompatImageView syncedIcon;

    private final View selectedOverlay;

    private final OnItemClickListener listener;

    GalleryItemViewHolder(AlbumFolderAdapter adapter, View itemView, int itemSize,
                                 OnItemClickListener listener) {
        super(itemView);
        this.adapter = adapter;
        this.itemSize = itemSize;
        this.listener = listener;

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // The item view must already carry layout params, or getLayoutParams returns null here.
        lp.height = this.itemSize;

        thumbnail = itemView.findViewById(R.id.iv_gallery_content_image);
        durationView = itemView.findViewById(R.id.tv_duration);
        syncProgress = itemView.findViewById(R.id.pb_syncing);
        syncedIcon = itemView.findViewById(R.id.iv_synced);
        selectedOverlay = itemView.findViewById(R.id.cover_area_selected);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    final void updateSelection() {
        // The range check covers NO_POSITION (-1) and positions beyond a shrunken files list; in
        // those cases the overlay is left unchanged.
        int adapterPosition = this.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < adapter.files.size()) {
            // The overlay shows only while the adapter is in selection mode and this position is
            // marked in its selection.
            if (adapter.selectionMode && adapter.selection.isSelected(adapterPosition)) {
                selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                selectedOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSyncStatusChanged(int newStatus) {
        // Status 1 shows the progress bar, 2 the synced icon, and 0 neither; any other value
        // leaves both views as they were.
        switch (newStatus) {
            case 1:
                syncedIcon.setVisibility(View.GONE);
                syncProgress.setVisibility(View.VISIBLE);
                break;
            case 2:
                syncedIcon.setVisibility(View.VISIBLE);
                syncProgress.setVisibility(View.GONE);
                break;
            case 0:
                syncedIcon.setVisibility(View.GONE);
                syncProgress.setVisibility(View.GONE);
                break;
        }
    }

    public void bind(int position) {
        MediaFile item = (MediaFile) adapter.files.get(position);
        // Selection is refreshed on every bind because holders are recycled across positions.
        updateSelection();
        if (VaultManager.isAudioVideo(item.getType())) {
            durationView.setVisibility(View.VISIBLE);
        } else {
            durationView.setVisibility(View.GONE);
        }
        if (item.getFile() instanceof PrivateFile) {
            // Only PrivateFile items are observed; the observation is scoped to the adapter's
            // context and reports back through onSyncStatusChanged.
            SyncStatusStore.getInstance().observe(adapter.context, (PrivateFile) item.getFile(), this);
        }
        VaultManager.loadMediaThumbnail(item, false, true).into(thumbnail);
    }

    @Override
    public void onClick(View view) {
        // In selection mode a tap toggles this cell's flag. Outside it, the tap goes to the
        // listener. A tap while the holder has no adapter position (-1 during a list update) does
        // neither.
        if (adapter.selectionMode) {
            if (this.getAdapterPosition() > -1 && adapter.selection.isSelected(this.getAdapterPosition())) {
                int adapterPosition = this.getAdapterPosition();
                if (adapter.selection.isSelected(adapterPosition) && adapterPosition > -1) {
                    adapter.selection.deselect(adapterPosition);
                    this.updateSelection();
                }
            } else {
                int adapterPosition = this.getAdapterPosition();
                if (adapterPosition > -1 && !adapter.selection.isSelected(adapterPosition)) {
                    adapter.selection.select(adapterPosition);
                    this.updateSelection();
                }
            }
        } else {
            if (listener != null && getAdapterPosition() > -1) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false in selection mode leaves the long press unconsumed.
        if (adapter.selectionMode) {
            return false;
        }

        if (listener != null && getAdapterPosition() > -1) {
            listener.onItemLongClick(view, getAdapterPosition());
            // The long press counts as consumed only when the listener actually received it.
            return true;
        }

        return false;
    }
}
