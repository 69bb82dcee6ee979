/*
 * Holds one sync account's type, name, token, owner and avatar URI. It carries them through a
 * Parcel in its base class's versioned format, as version 0, so the version int always comes
 * before these fields.
 */
package com.lanrelor.ngallery.sync.model;

import android.net.Uri;
import android.os.Parcel;

public class SyncAccount extends ParcelableWithVersion {

    private String accountToken;
    private String accountName;
    private String accountOwner;
    private int accountType;
    private Uri avatarUri;

    /**
     * Android looks up this public static CREATOR field when it rebuilds a SyncAccount from a
     * Parcel.
     */
    public static final ParcelableWithVersionCreator CREATOR = new SyncAccountCreator();

    @Override
    int getVersion() {
        return 0;
    }

    @Override
    void readFields(Parcel source, int version) {
        // The read order must match writeFields exactly: type, name, token, owner, avatar. Any
        // string may be null, because writeString and readString carry nulls.
        this.accountType = source.readInt();
        this.accountName = source.readString();
        this.accountToken = source.readString();
        this.accountOwner = source.readString();
        // Uri's class loader is passed so the platform can find Uri's creator; a null avatar
        // written by writeParcelable reads back as null.
        this.avatarUri = source.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    void writeFields(Parcel dest, int version) {
        dest.writeInt(this.accountType);
        dest.writeString(this.accountName);
        dest.writeString(this.accountToken);
        dest.writeString(this.accountOwner);
        dest.writeParcelable(this.avatarUri, 0);
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountOwner() {
        return accountOwner;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountOwner(String accountOwner) {
        this.accountOwner = accountOwner;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;
    }
}
