/*
 * Parcelable holder for shopScaleId, shopScaleName and ip so they can travel in an Intent extra.
 */
package com.calratix.smartcitypad.market_print;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncProductParams implements Parcelable {
    public int shopScaleId;
    public String shopScaleName;
    public String ip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order int, string, string must match both readers below; changing one without the others
        // shifts every later field.
        dest.writeInt(this.shopScaleId);
        dest.writeString(this.shopScaleName);
        dest.writeString(this.ip);
    }

    /**
     * Fills an existing instance in the same order; CREATOR uses the Parcel constructor instead.
     */
    public void readFromParcel(Parcel source) {
        this.shopScaleId = source.readInt();
        this.shopScaleName = source.readString();
        this.ip = source.readString();
    }

    public SyncProductParams() {
    }

    protected SyncProductParams(Parcel in) {
        this.shopScaleId = in.readInt();
        this.shopScaleName = in.readString();
        this.ip = in.readString();
    }

    public static final Parcelable.Creator<SyncProductParams> CREATOR = new Parcelable.Creator<SyncProductParams>() {
        @Override
        public SyncProductParams createFromParcel(Parcel source) {
            return new SyncProductParams(source);
        }

        @Override
        public SyncProductParams[] newArray(int size) {
            return new SyncProductParams[size];
        }
    };
}
