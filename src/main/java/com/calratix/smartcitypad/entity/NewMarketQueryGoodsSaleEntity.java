/*
 * Holds one goods-sale query result: goods and stock identity, barcode, unit and unit type, a
 * special-offer flag, retail price, a purchase-limit window and quantity, and the sale status. The
 * limit start and end dates are kept as Strings, so no date parsing or ordering check happens
 * here.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketQueryGoodsSaleEntity {
    public String limitEndDate;//限购结束时间
    public int limitQuantity;//限购数量
    public String barCode;//条形码
    public int unitType;
    public String unit;//单位
    public String stockName;//库存对象名称
    public String limitStartDate;//限购开始时间
    public int stockId;//库存对象
    public int id;
    public int specialOffer;//是否特价(0非 1特价)
    public String goodsName;//名称
    /**
     * An int, unlike the double prices in the other goods entities, so it holds only whole
     * amounts.
     */
    public int retailPrice;//零售价
    public int status;//状态 (0 未开始 1正常 2结束)

    public NewMarketQueryGoodsSaleEntity(String limitEndDate, int limitQuantity, String barCode, int unitType, String unit, String stockName, String limitStartDate, int stockId, int id, int specialOffer, String goodsName, int retailPrice, int status) {
        this.limitEndDate = limitEndDate;
        this.limitQuantity = limitQuantity;
        this.barCode = barCode;
        this.unitType = unitType;
        this.unit = unit;
        this.stockName = stockName;
        this.limitStartDate = limitStartDate;
        this.stockId = stockId;
        this.id = id;
        this.specialOffer = specialOffer;
        this.goodsName = goodsName;
        this.retailPrice = retailPrice;
        this.status = status;
    }


}
