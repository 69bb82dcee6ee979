/*
 * Parcelable creator that rebuilds a PfsCompatExtFileLegacy through its Parcel constructor and
 * allocates typed arrays of that type.
 */
package com.seltatra.lib.pfs.compat;

import android.os.Parcel;
import android.os.Parcelable;

final class LegacyExtFileCreator implements Parcelable.Creator {
    @Override
    public PfsCompatExtFileLegacy createFromParcel(Parcel p) {
        return new PfsCompatExtFileLegacy(p);
    }

    @Override
    public PfsCompatExtFileLegacy[] newArray(int size) {
        return new PfsCompatExtFileLegacy[size];
    }
}
