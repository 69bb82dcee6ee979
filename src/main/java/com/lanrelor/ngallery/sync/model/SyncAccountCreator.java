/*
 * Lets the versioned base creator build an empty SyncAccount before reading it, and makes typed
 * arrays.
 */
package com.lanrelor.ngallery.sync.model;

final class SyncAccountCreator extends ParcelableWithVersionCreator {

    @Override
    ParcelableWithVersion newInstance() {
        return new SyncAccount();
    }

    @Override
    public Object[] newArray(int size) {
        return new SyncAccount[size];
    }
}
