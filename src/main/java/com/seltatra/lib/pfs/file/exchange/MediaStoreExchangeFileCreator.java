/*
 * Parcelable creator that rebuilds a MediaStoreExchangeFile through its parcel constructor and
 * allocates typed arrays of it.
 */
package com.seltatra.lib.pfs.file.exchange;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaStoreExchangeFileCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new MediaStoreExchangeFile(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new MediaStoreExchangeFile[size];
    }
}
