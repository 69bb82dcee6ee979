/*
 * Base for parcelables whose parcel form starts with a version int. writeToParcel writes the
 * version before the subclass's fields, and readFromParcel reads that int back and passes it to
 * readFields, so a subclass can read by version.
 */
package com.lanrelor.ngallery.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableWithVersion implements Parcelable {

    private int version;

    public ParcelableWithVersion() {
        version = getVersion();
    }

    abstract int getVersion();

    abstract void readFields(Parcel source, int version);

    abstract void writeFields(Parcel dest, int version);

    protected void readFromParcel(Parcel source) {
        version = source.readInt();
        readFields(source, version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        writeFields(dest, version);
    }
}
