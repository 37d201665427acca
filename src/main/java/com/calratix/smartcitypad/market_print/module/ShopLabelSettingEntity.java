/*
 * Holds one label printer setting and carries it through an Android Parcel: printer names and
 * type, connection kind and state, label type, gap, rotation, template size, scale id, shift and
 * printing mode. Booleans travel as a single byte, 1 or 0, and come back true for any nonzero
 * byte. readFromParcel refills an existing object, while CREATOR builds new ones through the
 * protected Parcel constructor.
 */
package com.calratix.smartcitypad.market_print.module;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopLabelSettingEntity implements Parcelable {
    /**
     * The label setting id is the only long field, so it is written with writeLong and must be
     * read back with readLong first.
     */
    public long id;              //表示labelSetId标签的id
    public String printerName;    //打印机名称
    public String brandTypeName;  //打印机品牌名称
    public String connectTypeDesc;//类型描述（打印机型号等）
    public String remark;
    public String createTime;
    public int  connectType;      //连接类型
    public boolean checked;       //选择模板
    public int connectionState;   //连接状态
    public int labelType;         //标签类型
    public int gap;
    public int rotation;
    public int shopScaleId;       // 电子秤所属id
    public boolean selected;      // 模版被选中
    public int     shift;         // Esc标签电子秤偏移量
    public int     templateWidth; //模版尺寸宽度
    public int     templateHeight; //模版尺寸高度
    public String printingMode;//打印模式

    /**
     * Shows printer name, type text, gap, rotation and template size only; id, state, remark and
     * the flags are omitted.
     */
    @Override
    public String toString() {
        return "ShopLabelSettingEntity{" +
                "printerName='" + printerName + '\'' +
                ", connectTypeDesc='" + connectTypeDesc + '\'' +
                ", gap=" + gap +
                ", rotation=" + rotation +
                ", templateWidth=" + templateWidth +
                ", templateHeight=" + templateHeight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order: id, the five strings, connectType, checked, connectionState, labelType,
        // gap, rotation, templateWidth, templateHeight, shopScaleId, selected, shift, printingMode.
        // readFromParcel and the Parcel constructor follow it; a change to one must be made in all
        // three.
        dest.writeLong(this.id);
        dest.writeString(this.printerName);
        dest.writeString(this.brandTypeName);
        dest.writeString(this.connectTypeDesc);
        dest.writeString(this.remark);
        dest.writeString(this.createTime);
        dest.writeInt(this.connectType);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.connectionState);
        dest.writeInt(this.labelType);
        dest.writeInt(this.gap);
        dest.writeInt(this.rotation);

        dest.writeInt(this.templateWidth);
        dest.writeInt(this.templateHeight);
        dest.writeInt(this.shopScaleId);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shift);
        dest.writeString(this.printingMode);
    }

    /**
     * Overwrites every field of an existing instance in place rather than creating one; strings
     * written as null come back as null.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.printerName = source.readString();
        this.brandTypeName = source.readString();
        this.connectTypeDesc = source.readString();
        this.remark = source.readString();
        this.createTime = source.readString();
        this.connectType = source.readInt();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.checked = source.readByte() != 0;
        this.connectionState = source.readInt();
        this.labelType = source.readInt();
        this.gap = source.readInt();
        this.rotation = source.readInt();

        this.templateWidth = source.readInt();
        this.templateHeight = source.readInt();
        this.shopScaleId = source.readInt();
        this.selected = source.readByte() != 0;
        this.shift = source.readInt();
        this.printingMode = source.readString();
    }

    public ShopLabelSettingEntity() {
    }

    /**
     * CREATOR.createFromParcel calls this to build a fresh instance from the Parcel.
     */
    protected ShopLabelSettingEntity(Parcel in) {
        this.id = in.readLong();
        this.printerName = in.readString();
        this.brandTypeName = in.readString();
        this.connectTypeDesc = in.readString();
        this.remark = in.readString();
        this.createTime = in.readString();
        this.connectType = in.readInt();
        this.checked = in.readByte() != 0;
        this.connectionState = in.readInt();
        this.labelType = in.readInt();
        this.gap = in.readInt();
        this.rotation = in.readInt();
        this.templateWidth = in.readInt();
        this.templateHeight = in.readInt();
        this.shopScaleId = in.readInt();
        this.selected = in.readByte() != 0;
        this.shift = in.readInt();
        this.printingMode = in.readString();
    }

    /**
     * Framework entry point for unparceling; newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Parcelable.Creator<ShopLabelSettingEntity> CREATOR = new Parcelable.Creator<ShopLabelSettingEntity>() {
        @Override
        public ShopLabelSettingEntity createFromParcel(Parcel source) {
            return new ShopLabelSettingEntity(source);
        }

        @Override
        public ShopLabelSettingEntity[] newArray(int size) {
            return new ShopLabelSettingEntity[size];
        }
    };
}
