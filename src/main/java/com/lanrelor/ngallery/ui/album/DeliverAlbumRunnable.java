/*
 * Posted to the main executor by CreateAlbumCallback to pass a newly created album to the
 * callback's owning task as its success result.
 */
package com.lanrelor.ngallery.ui.album;

import com.lanrelor.ngallery.model.Album;

public final class DeliverAlbumRunnable implements Runnable {
    public final CreateAlbumCallback callback;
    public final Album album;

    @Override
    public final void run() {
        callback.owner.notifySuccess(album);
    }

    public DeliverAlbumRunnable(CreateAlbumCallback createAlbumCallback, Album album) {
        this.callback = createAlbumCallback;
        this.album = album;
    }
}
