package com.calratix.smartcitypad.entity;

public class NewMarketAddGoodsSpecialItemEntity {
    public long goodsId; //Long	True	goodsId
    public String goodsName; //String	True	商品名称
    public String barCode; //String	True	商品条码
    public String stockName; //String	True	规格名称

    public long stockId; //Long	True	商品规格ID
    public double stockPrice; //Decimal	True	商品规

    /**
     * goodsId and stockId are adjacent long parameters, so swapping them still compiles. Note that
     * stockName comes first.
     */
    public NewMarketAddGoodsSpecialItemEntity(String stockName, long goodsId, long stockId, String goodsName, double stockPrice, String barCode) {
        this.stockName = stockName;
        this.goodsId = goodsId;
        this.stockId = stockId;
        this.goodsName = goodsName;
        this.stockPrice = stockPrice;
        this.barCode = barCode;
    }
}
