/*
 * Parcelable creator that rebuilds a PfsCompatExtFileSAF through its Parcel constructor and
 * allocates typed arrays of it.
 */
package com.seltatra.lib.pfs.compat;

import android.os.Parcel;
import android.os.Parcelable;

final class SafExtFileCreator implements Parcelable.Creator {
    @Override
    public PfsCompatExtFileSAF createFromParcel(Parcel p) {
        return new PfsCompatExtFileSAF(p);
    }

    @Override
    public PfsCompatExtFileSAF[] newArray(int size) {
        return new PfsCompatExtFileSAF[size];
    }
}
