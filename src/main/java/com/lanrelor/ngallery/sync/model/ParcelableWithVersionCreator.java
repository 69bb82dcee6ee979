/*
 * Builds parcelables in two steps: newInstance makes an empty object, then that object's
 * readFromParcel reads the version int and then the fields. createFromParcel and readFromParcel do
 * the same work; the latter returns the typed base class.
 */
package com.lanrelor.ngallery.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableWithVersionCreator implements Parcelable.Creator {

    abstract ParcelableWithVersion newInstance();

    @Override
    public Object createFromParcel(Parcel source) {
        final ParcelableWithVersion parcelable = this.newInstance();
        parcelable.readFromParcel(source);
        return parcelable;
    }

    public ParcelableWithVersion readFromParcel(Parcel source) {
        final ParcelableWithVersion parcelable = this.newInstance();
        parcelable.readFromParcel(source);
        return parcelable;
    }
}
