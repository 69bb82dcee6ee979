/*
 * Holds one file's sync timestamps, the remote modification time and the time of the last sync,
 * both 0 until set. It carries them through a Parcel in its base class's versioned format, as
 * version 0.
 */
package com.lanrelor.ngallery.sync.model;

import android.os.Parcel;

public class FileLastSyncedInfo extends ParcelableWithVersion {

    private long remoteModifiedTime = 0;
    private long lastSyncedTime = 0;

    public static final ParcelableWithVersionCreator CREATOR = new FileLastSyncedInfoCreator();

    @Override
    int getVersion() {
        return 0;
    }

    @Override
    void readFields(Parcel source, int version) {
        // The read order must match writeFields: last-synced time first, then remote time.
        // Changing one order without the other swaps the two values.
        lastSyncedTime = source.readLong();
        remoteModifiedTime = source.readLong();
    }

    @Override
    void writeFields(Parcel dest, int version) {
        dest.writeLong(lastSyncedTime);
        dest.writeLong(remoteModifiedTime);
    }

    public long getRemoteModifiedTime() {
        return remoteModifiedTime;
    }

    public long getLastSyncedTime() {
        return lastSyncedTime;
    }

    public void setRemoteModifiedTime(long remoteModifiedTime) {
        this.remoteModifiedTime = remoteModifiedTime;
    }

    public void setLastSyncedTime(long lastSyncedTime) {
        this.lastSyncedTime = lastSyncedTime;
    }
}
