/*
 * Click handler for one file row that forwards its file and position to the listener field of the
 * owning FolderAdapter.
 */
package com.lanrelor.ngallery.ui.album2;

import android.view.View;

import com.seltatra.lib.pfs.file.PrivateFile;

class PrivateFileClickListener implements View.OnClickListener {
    final FolderAdapter owner;
    final PrivateFile file;
    final int position;
    PrivateFileClickListener(FolderAdapter owner, PrivateFile file, int position) {
        this.owner = owner;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is the one captured at construction, not re-read at click time, and
        // owner.listener must be non-null here.
        owner.listener.onFileClick(file, position);
    }
}
