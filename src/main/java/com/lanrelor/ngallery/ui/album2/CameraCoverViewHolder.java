/*
 * Cover for the camera album. The "more" button is hidden, taps on the two camera mask views go to
 * the base onClick, and the card shows a square grid of the album's files. bindContent makes a
 * fresh CoverThumbAdapter and scans the album on the task executor, then fills the adapter on the
 * main executor and attaches it with a GridLayoutManager. The adapter made for a bind also acts as
 * a token, so a scan that finishes after a later bind is dropped.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelor.ngallery.model.Album;
import com.lanrelor.ngallery.model.MediaFile;
import com.seltatra.hide.gallery.vault.R;

import app.album.MediaFileList;
import app.gallery.core.listener.OnItemClickListener;
import app.concurrent.AppExecutorsHolder;
import app.concurrent.TaskExecutor;

import java.util.ArrayList;

class CameraCoverViewHolder extends AlbumCoverBaseViewHolder {

    private RecyclerView recyclerView;
    private CoverThumbAdapter thumbAdapter;

    public CameraCoverViewHolder(@NonNull View itemView,
                                 LayoutInflater inflater,
                                 OnItemClickListener listener) {
        super(itemView, inflater, listener);
        View cameraMask = itemView.findViewById(R.id.iv_camera_mask);
        cameraMask.setOnClickListener(this);
        View cameraCover = itemView.findViewById(R.id.rl_camera_mask);
        cameraCover.setOnClickListener(this);
        this.recyclerView = itemView.findViewById(R.id.rv_covers);
        moreButton.setVisibility(View.GONE);
    }

    @Override
    void bindContent(Album album, int pos) {
        // Overwriting the field is what makes scans from earlier binds fail the check below.
        final CoverThumbAdapter adapter = thumbAdapter = new CoverThumbAdapter(null);
        final RecyclerView recyclerView = this.recyclerView;
        TaskExecutor taskExecutor = AppExecutorsHolder.getAppExecutors().getTaskExecutor();
        Runnable runnable = () -> {
            // Scans with a null argument, off the main thread.
            final MediaFileList list = album.scan(null);
            AppExecutorsHolder.getAppExecutors().getMainExecutor().execute(() -> {
                // Drop the result if the holder was rebound in the meantime
                if (adapter != thumbAdapter) {
                    return;
                }
                if (recyclerView != this.recyclerView) {
                    return;
                }
                // Square grid of the newest files, between 1x1 and 5x5
                final int size = list.getSize();
                // The side is the floor of the square root, clamped to 1..5: 0 to 3 files give 1,
                // 10 files give 3 (9 cells), and 40 files give 5 (25 cells).
                final int cellSize = Math.max(1, Math.min(5, (int)Math.sqrt(size)));
                int count = cellSize * cellSize;

                ArrayList<MediaFile> items = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // Walks back from the last file. The break fires only for an empty list (size
                    // 0 but count 1), since otherwise count never exceeds size.
                    int index = size - i - 1;
                    if (index < 0) {
                        break;
                    }
                    items.add(list.getFile(index));
                }
                adapter.setItems(items);
                // A new layout manager is made for each result because the span count can change
                // between binds.
                recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), cellSize));
                recyclerView.setAdapter(adapter);
            });
        };
        taskExecutor.execute(runnable);

    }

    @Override
    int getLayoutRes() {
        return R.layout.layout_album_item_camera_cover;
    }

}
