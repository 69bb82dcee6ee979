/*
 * Callback for a tapped album row, called with the album that row was bound to.
 */
package com.lanrelor.ngallery.ui.album2;

import com.lanrelor.ngallery.model.Album;

public interface OnAlbumClickListener {

    void onAlbumClick(Album album);
}
