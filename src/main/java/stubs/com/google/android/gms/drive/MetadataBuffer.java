package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

/**
 * STAND-IN for play-services-drive's MetadataBuffer: the listed children of a stand-in Drive folder.
 */
public final class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    @Override
    public Iterator<Metadata> iterator() {
        // Iterates the list built at listing time; later tree changes do not show.
        return items.iterator();
    }
}
