package com.calratix.smartcitypad.entity;

public class NewMarketApplyDiscountGoodsEntity {
    public String createTime; //DateTime	True	创建时间
    public String operator; //String	True	创建人
    public String stockName; //String	True	商品规格名
    public String goodsName; //String	True	商品名称
    public String units; //String	True	单位
    public double goodsPrice; //Decimal	True	价格
    public int id; //Long	True	优惠商品id
    public int merchantId; //Long	True	商家ID
    public long goodsId; //Long	True	商品ID
    public long stockId; //Long	True	商品规格ID

    /**
     * goodsPrice is taken as int and widened to double, so a price built here is whole, e.g. 12
     * becomes 12.0. id and merchantId are int, so ids above 2147483647 cannot be held.
     */
    public NewMarketApplyDiscountGoodsEntity(int id, int merchantId, long goodsId, String goodsName,
                                             long stockId, String units, String createTime, String operator,
                                             String stockName, int goodsPrice) {
        this.id = id;
        this.merchantId = merchantId;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.stockId = stockId;
        this.units = units;
        this.createTime = createTime;
        this.operator = operator;
        this.stockName = stockName;
        this.goodsPrice = goodsPrice;
    }
}
