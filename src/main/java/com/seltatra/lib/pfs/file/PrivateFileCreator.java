/*
 * Rebuilds PrivateFile objects from a Parcel through its package-private constructor and allocates
 * typed arrays.
 */
package com.seltatra.lib.pfs.file;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivateFileCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return new PrivateFile(in);
    }
    public Object[] newArray(int size) {
        return new PrivateFile[size];
    }
}
