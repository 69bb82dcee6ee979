/*
 * Lets Android rebuild MediaFile instances and arrays from a Parcel through the package-private
 * Parcel constructor.
 */
package com.lanrelor.ngallery.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaFileCreator implements Parcelable.Creator<MediaFile> {
    @Override
    public MediaFile createFromParcel(Parcel source) {
        return new MediaFile(source);
    }

    @Override
    public MediaFile[] newArray(int size) {
        return new MediaFile[size];
    }
}
