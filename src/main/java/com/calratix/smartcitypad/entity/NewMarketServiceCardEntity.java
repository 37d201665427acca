/*
 * Carries one service card entry as public fields that the only constructor sets and callers may
 * later overwrite directly.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketServiceCardEntity {
    public String goodsId;
    public String goodsName;
    public int goodsType;
    public int serviceCardNumber;
    public int stockId;
    public int voucherAmount;

    /**
     * goodsId arrives as a String while stockId and voucherAmount are ints, so callers convert
     * before constructing.
     */
    public NewMarketServiceCardEntity(String goodsId, String goodsName, int goodsType, int serviceCardNumber, int stockId, int voucherAmount) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsType = goodsType;
        this.serviceCardNumber = serviceCardNumber;
        this.stockId = stockId;
        this.voucherAmount = voucherAmount;
    }
}
