package com.calratix.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 同步商品
 */

@Entity(nameInDb = "SyncProductEntity")
public class SyncProductEntity implements Parcelable {

    @Id
    //使用应用程序自定义的主键
    public String keyId;

    public int id;
    public long pluNo;//秤商品编号
    public int goodsId;//商品ID
    public String goodsName;//商品名称
    public double price;//价格
    public double gram;
    public String barCode;//商品条码
    public int balance;//余额
    public int updateStatus;//修改状态
    public int goodsStatus;//商品状态
    public String updateTime;
    public String createTime;
    public boolean selected; //是否选中
    public int stockId;
    public int writeCode;//烧录状态
    public String writeMsg;
    public int scaleId;//小秤ID
    public String scaleName;
    public String scaleIp;

    @Override
    public String toString() {
        return "SyncProductEntity{" +
                "pluNo=" + pluNo +
                ", goodsName='" + goodsName + '\'' +
                ", writeCode=" + writeCode +
                '}';
    }

    public SyncProductEntity() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPluNo() {
        return pluNo;
    }

    public void setPluNo(int pluNo) {
        this.pluNo = pluNo;
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getGram() {
        return this.gram;
    }

    public void setGram(double gram) {
        this.gram = gram;
    }

    public String getBarCode() {
        return this.barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public int getBalance() {
        return this.balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getUpdateStatus() {
        return this.updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getGoodsStatus() {
        return this.goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStockId() {
        return this.stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    public int getWriteCode() {
        return writeCode;
    }

    public void setWriteCode(int writeCode) {
        this.writeCode = writeCode;
    }

    public String getWriteMsg() {
        return writeMsg;
    }

    public void setWriteMsg(String writeMsg) {
        this.writeMsg = writeMsg;
    }

    public void setPluNo(long pluNo) {
        this.pluNo = pluNo;
    }

    //以 pluNo 判断是否为同一个商品
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SyncProductEntity)) return false;
        SyncProductEntity integrate = (SyncProductEntity) o;
        return this.pluNo == integrate.pluNo;
    }

    @Override
    public int hashCode() {
        // 基于相等性属性生成哈希码
        return (int) (pluNo ^ (pluNo >>> 32));
    }

    //判断 是否需要更新
    public boolean hasChange(SyncProductEntity prod) {
        if (!TextUtils.equals(prod.getGoodsName(), this.goodsName)) {
            return true;
        }
        if (prod.getPrice() != this.price) {
            return true;
        }
        if (prod.getGram() != this.gram) {
            return true;
        }
        if (!TextUtils.equals(prod.getBarCode(), this.barCode)) {
            return true;
        }
        return false;
    }

    public boolean isGoodsNameChange(SyncProductEntity prod) {
        return !TextUtils.equals(prod.getGoodsName(), this.goodsName);
    }

    public boolean isGoodsPriceChange(SyncProductEntity prod) {
        if (prod.getPrice() != this.price) {
            return true;
        }
        return prod.getGram() != this.gram;
    }

    public boolean isGoodsBarCodeChange(SyncProductEntity prod) {
        return !TextUtils.equals(prod.getBarCode(), this.barCode);
    }

    public int getScaleId() {
        return scaleId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyId);
        dest.writeInt(this.id);
        dest.writeLong(this.pluNo);
        dest.writeInt(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.gram);
        dest.writeString(this.barCode);
        dest.writeInt(this.balance);
        dest.writeInt(this.updateStatus);
        dest.writeInt(this.goodsStatus);
        dest.writeString(this.updateTime);
        dest.writeString(this.createTime);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stockId);
        dest.writeInt(this.writeCode);
        dest.writeString(this.writeMsg);
        dest.writeInt(this.scaleId);
        dest.writeString(this.scaleName);
        dest.writeString(this.scaleIp);
    }

    public void readFromParcel(Parcel source) {
        this.keyId = source.readString();
        this.id = source.readInt();
        this.pluNo = source.readLong();
        this.goodsId = source.readInt();
        this.goodsName = source.readString();
        this.price = source.readDouble();
        this.gram = source.readDouble();
        this.barCode = source.readString();
        this.balance = source.readInt();
        this.updateStatus = source.readInt();
        this.goodsStatus = source.readInt();
        this.updateTime = source.readString();
        this.createTime = source.readString();
        this.selected = source.readByte() != 0;
        this.stockId = source.readInt();
        this.writeCode = source.readInt();
        this.writeMsg = source.readString();
        this.scaleId = source.readInt();
        this.scaleName = source.readString();
        this.scaleIp = source.readString();
    }

    public String getKeyId() {
        return this.scaleId + "_" + this.pluNo;
    }

    public void setKeyId(String keyId) {
        this.keyId = this.scaleId + "_" + this.pluNo;
    }

    public String getScaleName() {
        return this.scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getScaleIp() {
        return this.scaleIp;
    }

    public void setScaleIp(String scaleIp) {
        this.scaleIp = scaleIp;
    }

    protected SyncProductEntity(Parcel in) {
        this.keyId = in.readString();
        this.id = in.readInt();
        this.pluNo = in.readLong();
        this.goodsId = in.readInt();
        this.goodsName = in.readString();
        this.price = in.readDouble();
        this.gram = in.readDouble();
        this.barCode = in.readString();
        this.balance = in.readInt();
        this.updateStatus = in.readInt();
        this.goodsStatus = in.readInt();
        this.updateTime = in.readString();
        this.createTime = in.readString();
        this.selected = in.readByte() != 0;
        this.stockId = in.readInt();
        this.writeCode = in.readInt();
        this.writeMsg = in.readString();
        this.scaleId = in.readInt();
        this.scaleName = in.readString();
        this.scaleIp = in.readString();
    }

    public static final Creator<SyncProductEntity> CREATOR = new Creator<SyncProductEntity>() {
        @Override
        public SyncProductEntity createFromParcel(Parcel source) {
            return new SyncProductEntity(source);
        }

        @Override
        public SyncProductEntity[] newArray(int size) {
            return new SyncProductEntity[size];
        }
    };

    @Generated(hash = 476620767)
    public SyncProductEntity(String keyId, int id, long pluNo, int goodsId, String goodsName, double price, double gram,
                             String barCode, int balance, int updateStatus, int goodsStatus, String updateTime,
                             String createTime, boolean selected, int stockId, int writeCode, String writeMsg, int scaleId,
                             String scaleName, String scaleIp) {
        this.keyId = keyId;
        this.id = id;
        this.pluNo = pluNo;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.price = price;
        this.gram = gram;
        this.barCode = barCode;
        this.balance = balance;
        this.updateStatus = updateStatus;
        this.goodsStatus = goodsStatus;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.selected = selected;
        this.stockId = stockId;
        this.writeCode = writeCode;
        this.writeMsg = writeMsg;
        this.scaleId = scaleId;
        this.scaleName = scaleName;
        this.scaleIp = scaleIp;
    }
}
