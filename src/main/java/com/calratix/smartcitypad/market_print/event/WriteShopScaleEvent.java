/*
 * Carries a numeric code, a message and a SyncProductEntity through an Android Parcel.
 * writeToParcel emits code, msg and entity in that order. Both readFromParcel and the Parcel
 * constructor read that same order back, so the three must change together.
 */
package com.calratix.smartcitypad.market_print.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.calratix.common.entity.SyncProductEntity;

public class WriteShopScaleEvent implements Parcelable {

    public int code;
    public String msg;
    public SyncProductEntity entity; // 同步实体

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeParcelable(entity, flags);
    }

    /**
     * Refills an existing instance, unlike CREATOR, which builds a new one. The SyncProductEntity
     * class loader is passed so the nested Parcelable can be resolved.
     */
    public void readFromParcel(Parcel source) {
        code = source.readInt();
        msg = source.readString();
        entity = source.readParcelable(SyncProductEntity.class.getClassLoader());
    }

    public WriteShopScaleEvent() {
    }

    protected WriteShopScaleEvent(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        entity = in.readParcelable(SyncProductEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<WriteShopScaleEvent> CREATOR = new Parcelable.Creator<WriteShopScaleEvent>() {
        @Override
        public WriteShopScaleEvent createFromParcel(Parcel source) {
            return new WriteShopScaleEvent(source);
        }

        @Override
        public WriteShopScaleEvent[] newArray(int size) {
            return new WriteShopScaleEvent[size];
        }
    };
}
