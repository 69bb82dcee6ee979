/*
 * In-memory album whose save does nothing, so its meta never persists.
 */
package com.lanrelor.ngallery.model;

public class MemoryAlbum extends FolderItem {
    public MemoryAlbum(String id) {
        super(id, new AlbumMeta());
    }

    @Override
    public void save() {
        //do nothing
    }
}
