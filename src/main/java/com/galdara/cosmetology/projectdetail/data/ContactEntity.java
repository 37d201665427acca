/*
 * Carries a contact's name, usercode, id and a select flag, and can be passed through a Parcel.
 * Equality and hashing use only id. Two contacts with the same id, or both with a null id, are
 * therefore equal whatever their name or selection.
 */
package com.galdara.cosmetology.projectdetail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactEntity implements Parcelable {
    public String name;
    public boolean select;
    public String usercode;
    public String id;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactEntity that = (ContactEntity) o;

        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeString(this.usercode);
        dest.writeString(this.id);
    }

    public ContactEntity() {
    }

    protected ContactEntity(Parcel in) {
        this.name = in.readString();
        this.select = in.readByte() != 0;
        this.usercode = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<ContactEntity> CREATOR = new Parcelable.Creator<ContactEntity>() {
        @Override
        public ContactEntity createFromParcel(Parcel source) {
            return new ContactEntity(source);
        }

        @Override
        public ContactEntity[] newArray(int size) {
            return new ContactEntity[size];
        }
    };
}
