package com.calratix.smartcitypad.entity;

public class NewMarketCustomerGoodsEntity {
    /**
     * String	True	商品名称
     */
    public String goodsName;
    /**
     * Int	True	商品ID
     */
    public int goodsId;
    /**
     * Decimal	True	商品价格
     */
    public double goodsPrice;
    /**
     * Long	True	商铺ID
     */
    public int shopId;
    /**
     * Long	True	商品规格ID
     */
    public int stockId;
    /**
     * Long	True	商品分类ID
     */
    public int typeId;
    /**
     * Byte	True	商品分类
     */
    public int goodsType;
    /**
     * Long	True	优惠券商品ID
     */
    public int id;
    /**
     * String	True	商品封面
     */
    public String pictureUrl;
    public int couponId;//商铺优惠券id

    /**
     * goodsPrice arrives as float and widens to double, keeping float rounding: 9.99f becomes
     * 9.989999771118164. Several int ids sit side by side, so mixing up stockId, id, shopId or
     * couponId still compiles.
     */
    public NewMarketCustomerGoodsEntity(int goodsId, String pictureUrl, float goodsPrice, int stockId,
                                        int id, int shopId, int couponId, String goodsName, int goodsType, int typeId) {
        this.goodsId = goodsId;
        this.pictureUrl = pictureUrl;
        this.goodsPrice = goodsPrice;
        this.stockId = stockId;
        this.id = id;
        this.shopId = shopId;
        this.couponId = couponId;
        this.goodsName = goodsName;
        this.goodsType = goodsType;
        this.typeId = typeId;
    }
}
