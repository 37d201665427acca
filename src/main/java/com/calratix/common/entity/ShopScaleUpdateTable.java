/*
 * Holds one scale's id, enable status, update time and IP in public fields, filled either all at
 * once through the four-argument constructor or one by one through setters after the empty
 * constructor.
 */
package com.calratix.common.entity;

public class ShopScaleUpdateTable {
    public long shopScaleId;//称编号
    public int enable;//称状态
    public long updateTime;
    public String ip;//ip

    public ShopScaleUpdateTable(long shopScaleId, int enable, long updateTime, String ip) {
        this.shopScaleId = shopScaleId;
        this.enable = enable;
        this.updateTime = updateTime;
        this.ip = ip;
    }

    public ShopScaleUpdateTable() {
    }

    public long getShopScaleId() {
        return shopScaleId;
    }

    /**
     * Takes an int that widens into the long field, so ids above the int range can only be set
     * through the long overload further down.
     */
    public void setShopScaleId(int shopScaleId) {
        this.shopScaleId = shopScaleId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setShopScaleId(long shopScaleId) {
        this.shopScaleId = shopScaleId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

}
