/*
 * Rebuilds PrivatePath objects from a Parcel through its Parcel constructor and allocates typed
 * arrays.
 */
package com.seltatra.lib.pfs.file;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivatePathCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return new PrivatePath(in);
    }
    public Object[] newArray(int size) {
        return new PrivatePath[size];
    }
}
