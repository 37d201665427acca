package com.calratix.smartcitypad.entity;

/**
 * unitType 2 marks a weight unit, yet limitQuantity is an int, so a weight limit holds whole units
 * only.
 */
public class NewMarketGoodsSpecialItemEntity {

    /**
     * Byte	True	单位类型：1-数字类型 2-重量类型
     */
    public int unitType; //	Byte	True	单位类型：1-数字类型 2-重量类型
    /**
     * Long	True	特惠数量
     */
    public int limitQuantity; //	Long	True	特惠数量
    /**
     * String	True	单位
     */
    public String unit; //	String	True	单位
    /**
     * Byte	True	1-立即生效
     */
    public int status; //	Byte	True	1-立即生效 2-限时特惠 3-第二件半价 4-买一送一
    /**
     * Long	True	商品特惠ID
     */
    public int id; //	Long	True	商品特惠ID
    /**
     * String	True	条码
     */
    public String barCode; //	String	True	条码
    /**
     * Decimal	True	零售价
     */
    public double retailPrice; //	Decimal	True	零售价
    /**
     * Decimal	True	特惠价
     */
    public double specialOffer; //	Decimal	True	特惠价
    /**
     * Long	True	商品规格ID
     */
    public long stockId; //	Long	True	商品规格ID
    /**
     * String	True	商品名称
     */
    public String goodsName; //	String	True	商品名称
    /**
     * String	True	标准版本
     */
    public String stockName; //	String	True	标准版本
    /**
     * DateTime	True	起始时间
     */
    public String limitStartDate; //	DateTime	True	起始时间
    /**
     * DateTime	True	结束时间
     */
    public String limitEndDate;


    /**
     * specialOffer and retailPrice are taken as int and widen to double, so prices built here are
     * whole, e.g. 15 becomes 15.0. Swapping these two ints still compiles. limitStartDate and
     * limitEndDate are never set here and stay null, whatever the status.
     */
    public NewMarketGoodsSpecialItemEntity(int unitType, String unit, String stockName, long stockId, int id,
                                           int specialOffer, String goodsName, int retailPrice, int limitQuantity,
                                           int status, String barCode) {
        this.unitType = unitType;
        this.unit = unit;
        this.stockName = stockName;
        this.stockId = stockId;
        this.id = id;
        this.specialOffer = specialOffer;
        this.goodsName = goodsName;
        this.retailPrice = retailPrice;
        this.limitQuantity = limitQuantity;
        this.status = status;
        this.barCode = barCode;
    }
}
