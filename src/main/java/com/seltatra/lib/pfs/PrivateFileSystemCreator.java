/*
 * Parcelable creator that rebuilds a PrivateFileSystem from a Parcel and allocates typed arrays of
 * them.
 */
package com.seltatra.lib.pfs;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivateFileSystemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new PrivateFileSystem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new PrivateFileSystem[size];
    }
}
