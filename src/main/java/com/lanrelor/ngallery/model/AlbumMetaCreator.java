/*
 * Lets Android rebuild AlbumMeta instances and arrays from a Parcel through the package-private
 * Parcel constructor.
 */
package com.lanrelor.ngallery.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumMetaCreator implements Parcelable.Creator<AlbumMeta> {
    @Override
    public AlbumMeta createFromParcel(Parcel source) {
        return new AlbumMeta(source);
    }

    @Override
    public AlbumMeta[] newArray(int size) {
        return new AlbumMeta[size];
    }
}
