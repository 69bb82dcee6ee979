/*
 * Parcelable creator that rebuilds a PfsCompatCoreLegacy through its Parcel constructor and
 * allocates typed arrays of it.
 */
package com.seltatra.lib.pfs.compat;

import android.os.Parcel;
import android.os.Parcelable;

final class LegacyCoreCreator implements Parcelable.Creator {
    @Override
    public PfsCompatCoreLegacy createFromParcel(Parcel p) {
        return new PfsCompatCoreLegacy(p);
    }

    @Override
    public PfsCompatCoreLegacy[] newArray(int size) {
        return new PfsCompatCoreLegacy[size];
    }
}
