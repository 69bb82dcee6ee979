/*
 * Parcelable creator that rebuilds a PfsCompatCoreSAF through its Parcel constructor and allocates
 * typed arrays of it.
 */
package com.seltatra.lib.pfs.compat;

import android.os.Parcel;
import android.os.Parcelable;

final class SafCoreCreator implements Parcelable.Creator {
    @Override
    public PfsCompatCoreSAF createFromParcel(Parcel p) {
        return new PfsCompatCoreSAF(p);
    }

    @Override
    public PfsCompatCoreSAF[] newArray(int size) {
        return new PfsCompatCoreSAF[size];
    }
}
