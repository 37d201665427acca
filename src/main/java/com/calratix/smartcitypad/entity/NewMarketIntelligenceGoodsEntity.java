/*
 * A mutable goods record that carries a product's identity, prices, stock and weighing values,
 * along with the coupon, card, package, voucher and batch lists attached to it. Every field is
 * private and has its own getter and setter, so callers read and write state one field at a time;
 * nothing here computes or validates. The empty constructor leaves callers to fill fields through
 * setters. The full constructor sets the core product fields and priceList, but leaves the other
 * lists, realPrice, realCouponPrice, realPlatformPrice and the flags at their initial values.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;

public class NewMarketIntelligenceGoodsEntity {
    private int goodsId;//商品id
    private String pictureUrl;//商品图片url
    private int gram;//克数
    private double platformPrice;//平台价格
    private String units;//单位
    private int openStock;//进货
    private int goodsType;//商品类型
    private String barCode;//条码
    private String stockName;//库存 名称
    /**
     * Kept as a double, but getBalance hands it back truncated to an int.
     */
    private double balance;//库存 剩余
    private int hasGram;//是否称重
    private double price;//零售价
    private int stockId;//stockId 商品id
    private String goodsName;//商品名称
    /**
     * Despite the element type's name, each entry holds a price value, a price id and a price
     * name.
     */
    private ArrayList<NewMarketIntelligenceGoodsPictureEntity> priceList;//商品价格列表

    /**
     * Stays null until setBatchSelectList is called, because no constructor fills it.
     */
    private ArrayList<NewMarketSelectBatchListEntity> batchSelectList;

    public ArrayList<NewMarketSelectBatchListEntity> getBatchSelectList() {
        return batchSelectList;
    }

    public void setBatchSelectList(ArrayList<NewMarketSelectBatchListEntity> batchSelectList) {
        this.batchSelectList = batchSelectList;
    }

    /**
     * Starts false and is independent of the int weigh and hasGram fields; no method here keeps
     * the three in step.
     */
    private boolean isWeigh = false;

    /**
     * Named getIsWeigh/setIsWeigh so it does not clash with getWeigh/setWeigh, which handle the
     * int field.
     */
    public boolean getIsWeigh() {
        return isWeigh;
    }

    public void setIsWeigh(boolean weigh) {
        isWeigh = weigh;
    }
    //套餐
    private ArrayList<NewMarketServiceCardEntity> packageGoodsList;

    /**
     * packageGoodsList, voucherList and packageServiceCardList share the same element type but are
     * separate lists, each null until its own setter runs.
     */
    public ArrayList<NewMarketServiceCardEntity> getPackageGoodsList() {
        return packageGoodsList;
    }

    public void setPackageGoodsList(ArrayList<NewMarketServiceCardEntity> packageGoodsList) {
        this.packageGoodsList = packageGoodsList;
    }

    //商品次卡列表
    private ArrayList<NewMarketServiceCardEntity> voucherList;
    public ArrayList<NewMarketServiceCardEntity> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(ArrayList<NewMarketServiceCardEntity> voucherList) {
        this.voucherList = voucherList;
    }

    //商品优惠券列表
    private ArrayList<NewMarketCouponEntity> couponList;
    public ArrayList<NewMarketCouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(ArrayList<NewMarketCouponEntity> couponList) {
        this.couponList = couponList;
    }

    //商品会员卡或赠送

    private ArrayList<NewMarketMemberCardEntity> memberCardList;
    public ArrayList<NewMarketMemberCardEntity> getMemberCardList() {
        return memberCardList;
    }

    public void setMemberCardList(ArrayList<NewMarketMemberCardEntity> memberCardList) {
        this.memberCardList = memberCardList;
    }

    private ArrayList<NewMarketServiceCardEntity> packageServiceCardList;

    public ArrayList<NewMarketServiceCardEntity> getPackageServiceCardList() {
        return packageServiceCardList;
    }

    public void setPackageServiceCardList(ArrayList<NewMarketServiceCardEntity> packageServiceCardList) {
        this.packageServiceCardList = packageServiceCardList;
    }

    /**
     * Uses a different element type from batchSelectList, so the two batch lists cannot be swapped
     * for each other.
     */
    private ArrayList<NewMarketBatchNumEntity> batchNumList;
    public ArrayList<NewMarketBatchNumEntity> getBatchNumList() {
        return batchNumList;
    }

    public void setBatchNumList(ArrayList<NewMarketBatchNumEntity> batchNumList) {
        this.batchNumList = batchNumList;
    }

    //优惠券用的商品值
    private double realCouponPrice;

    /**
     * Neither constructor sets this, so it reads 0.0 until setRealCouponPrice is called.
     */
    public double getRealCouponPrice() {
        return realCouponPrice;
    }

    public void setRealCouponPrice(double realCouponPrice) {
        this.realCouponPrice = realCouponPrice;
    }

    /**
     * Starts at 0 and is changed only through setWeigh.
     */
    private int weigh = 0;

    /**
     * Not set by either constructor, so it stays 0.0 until setRealPrice is called.
     */
    private double realPrice;
    //商品修改用的商品零售价
    private double realPlatformPrice;
    //卡券是否可以使用
    private boolean isCouponGoods = true;
    //卡券是否有效8，5，0
    private  int couponType = -1;

    /**
     * Leaves every list and String null and every number 0, except that isCouponGoods starts true,
     * couponType starts -1 and isWeigh starts false.
     */
    public NewMarketIntelligenceGoodsEntity() {
    }

    /**
     * platformPrice and price arrive as floats and widen to double, so 0.1f is stored as about
     * 0.10000000149011612 rather than exactly 0.1.
     */
    public NewMarketIntelligenceGoodsEntity(int goodsId, String pictureUrl, int gram, float platformPrice, String units, int openStock, int goodsType, String barCode, String stockName, double balance, int hasGram, float price, int stockId, String goodsName, ArrayList<NewMarketIntelligenceGoodsPictureEntity> priceList) {
        this.goodsId = goodsId;
        this.pictureUrl = pictureUrl;
        this.gram = gram;
        this.platformPrice = platformPrice;
        this.units = units;
        this.openStock = openStock;
        this.goodsType = goodsType;
        this.barCode = barCode;
        this.stockName = stockName;
        this.balance = balance;
        this.hasGram = hasGram;
        this.price = price;
        this.stockId = stockId;
        this.goodsName = goodsName;
        this.priceList = priceList;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getGram() {
        return gram;
    }

    public void setGram(int gram) {
        this.gram = gram;
    }

    public double getPlatformPrice() {
        return platformPrice;
    }

    public void setPlatformPrice(double platformPrice) {
        this.platformPrice = platformPrice;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getOpenStock() {
        return openStock;
    }

    public void setOpenStock(int openStock) {
        this.openStock = openStock;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * The cast drops the fraction toward zero, so a balance of 2.75 reads as 2 and -0.5 reads as
     * 0. setBalance still takes a double, so a fractional value written there can only be read
     * back truncated.
     */
    public int getBalance() {
        return (int)balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getHasGram() {
        return hasGram;
    }

    public void setHasGram(int hasGram) {
        this.hasGram = hasGram;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public ArrayList<NewMarketIntelligenceGoodsPictureEntity> getPriceList() {
        return priceList;
    }

    public void setPriceList(ArrayList<NewMarketIntelligenceGoodsPictureEntity> priceList) {
        this.priceList = priceList;
    }

    public int getWeigh() {
        return weigh;
    }

    public void setWeigh(int weigh) {
        this.weigh = weigh;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getRealPlatformPrice() {
        return realPlatformPrice;
    }

    public void setRealPlatformPrice(double realPlatformPrice) {
        this.realPlatformPrice = realPlatformPrice;
    }

    /**
     * Returns true until setCouponGoods(false) is called.
     */
    public boolean isCouponGoods() {
        return isCouponGoods;
    }

    public void setCouponGoods(boolean couponGoods) {
        isCouponGoods = couponGoods;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * Returns -1 until setCouponType has been called.
     */
    public int getCouponType() {
        return couponType;
    }
}
