/*
 * Parcelable creator that rebuilds a LocalExchangeFile from its parcelled path and allocates typed
 * arrays of it.
 */
package com.seltatra.lib.pfs.file.exchange;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalExchangeFileCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new LocalExchangeFile(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new LocalExchangeFile[size];
    }
}
