/*
 * Opens the shared album name dialog, titled with the album's current name and prefilled with it.
 * RenameAlbumCallback then renames the album and reports to this task's listeners.
 */
package com.lanrelor.ngallery.ui.album;

import android.app.Activity;

import com.lanrelor.ngallery.model.Album;
import com.seltatra.hide.gallery.vault.R;

import app.callback.ActivityTask;

public class RenameAlbumTask extends ActivityTask {

    final Album album;

    public RenameAlbumTask(Album album) {
        this.album = album;
    }

    @Override
    public void execute(Activity lifecycle) {
        AlbumNameDialogTask.showNameDialog(lifecycle, lifecycle.getString(R.string.rename_album_dialog_title, album.getName()), album.getName(), new RenameAlbumCallback(this));
    }
}
