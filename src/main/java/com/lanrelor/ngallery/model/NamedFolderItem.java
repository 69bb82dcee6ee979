package com.lanrelor.ngallery.model;

/**
 * An in-memory folder (a device media bucket); it has MemoryAlbum's shape, so its meta is never
 * written.
 */
public class NamedFolderItem extends MemoryAlbum {
    /**
     * Only its type sets it apart from a MemoryAlbum.
     */
    public NamedFolderItem(String id) {
        super(id);
    }
}
