/*
 * Lets the versioned base creator build an empty FileLastSyncedInfo before filling it, and makes
 * typed arrays.
 */
package com.lanrelor.ngallery.sync.model;

final class FileLastSyncedInfoCreator extends ParcelableWithVersionCreator {

    @Override
    ParcelableWithVersion newInstance() {
        return new FileLastSyncedInfo();
    }

    @Override
    public Object[] newArray(int size) {
        return new FileLastSyncedInfo[size];
    }
}
