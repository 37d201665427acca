/*
 * Holds one label template record (name, ids, status, size, update time, a JSON label-parameter
 * string and image URLs) and moves it through an Android Parcel. writeToParcel and the protected
 * Parcel constructor form a matched pair, and CREATOR calls the constructor, so the record crosses
 * intents and bundles field for field.
 */
package com.calratix.smartcitypad.market_print.module;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketPrintModuleEntity implements Parcelable {

    public String templateName; //名称
    public int    merchantId;   //商家ID
    public int    status;       //状态
    public int width;        //宽度
    public int    templateId;
    public String updateTime;   //时间
    /**
     * Kept as raw JSON text that this class never parses, so readers of the record decode it
     * themselves.
     */
    public String labelParmaJson;   //json格式的标签系统类
    public String shopAccountUrl; //商家图片url
    public String bdAccountUrl;   //品牌图片url
    public int    high;           //长度
    public String backgroundUrl;   //背景图url
    public int    labelType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: templateName, merchantId, status, width, templateId, updateTime,
        // labelParmaJson, shopAccountUrl, bdAccountUrl, high, backgroundUrl, labelType. The Parcel
        // constructor reads the same sequence; if one side is reordered, the other must follow or
        // values land in the wrong fields.
        dest.writeString(this.templateName);
        dest.writeInt(this.merchantId);
        dest.writeInt(this.status);
        dest.writeInt(this.width);
        dest.writeInt(this.templateId);
        dest.writeString(this.updateTime);
        dest.writeString(this.labelParmaJson);
        dest.writeString(this.shopAccountUrl);
        dest.writeString(this.bdAccountUrl);
        dest.writeInt(this.high);
        dest.writeString(this.backgroundUrl);
        dest.writeInt(this.labelType);
    }

    public MarketPrintModuleEntity() {
    }

    /**
     * readString gives back the null that writeString stored, so absent names or URLs stay null
     * after the trip.
     */
    protected MarketPrintModuleEntity(Parcel in) {
        this.templateName = in.readString();
        this.merchantId = in.readInt();
        this.status = in.readInt();
        this.width = in.readInt();
        this.templateId = in.readInt();
        this.updateTime = in.readString();
        this.labelParmaJson = in.readString();
        this.shopAccountUrl = in.readString();
        this.bdAccountUrl = in.readString();
        this.high = in.readInt();
        this.backgroundUrl = in.readString();
        this.labelType = in.readInt();
    }

    /**
     * The framework uses this to rebuild instances and arrays; newArray returns an array of nulls
     * of the given size.
     */
    public static final Parcelable.Creator<MarketPrintModuleEntity> CREATOR = new Parcelable.Creator<MarketPrintModuleEntity>() {
        @Override
        public MarketPrintModuleEntity createFromParcel(Parcel source) {
            return new MarketPrintModuleEntity(source);
        }

        @Override
        public MarketPrintModuleEntity[] newArray(int size) {
            return new MarketPrintModuleEntity[size];
        }
    };
}
