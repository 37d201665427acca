/*
 * Carries the data for one goods line of an order, holding shop and user ids, goods ids and names,
 * count and money, gift and card fields, package (box) grouping, stock fields and a boxed time
 * value. The class has no logic beyond field access. Some String getters, such as getBoxName and
 * getGoodsName, return an empty string for null. Others, such as getRemark, getStockName and
 * getCardId, return the field unchanged. The isCheck flag has two accessor pairs that share one
 * field. Instances come from a no-arg constructor or from one taking all 30 fields in declaration
 * order.
 */
package com.calratix.common.entity;

/**
 * There is no equals or hashCode override, so two instances with the same goodsId are still
 * distinct objects to collections.
 */
public class RepastOrderInfo {
    /**
     * id is a boxed Long and stays null until assigned; time below is also a boxed Long and may
     * stay null.
     */
    private Long id;
    private int shopId;
    private int userId;
    private String goodsInfo;
    private int count;
    private int goodsId;
    /**
     * totalMoney and servicePerformance are doubles, while performanceCalc is an int and can
     * therefore hold only whole numbers.
     */
    private double totalMoney;
    private String remark;
    private int stockId;
    private String giftGoods;
    private String cardGoods;
    private String cardId;
    private String cardName;
    /**
     * isChangeData is exposed only through getIsChangeData and setIsChangeData and is false by
     * default.
     */
    private boolean isChangeData;

    //商品套餐每件商品的独立id标志，同一个套餐下面各个商品相同
    private int itemId;
    //商品套餐名称
    private String boxName;
    //支付成功后返回的服务卡id
    private int serviceCardId;
    //可用满减金额的商品的金额
    private double servicePerformance;
    //当前商品的打包费
    private int performanceCalc;
    //具有服务费的商品名称
    private String serviceGoodName;

    /**
     * 当前商品所属套餐
     */
    public String goodInforBox;
    //该商品所属套餐名
    private String boxGoodName;
    private String goodsName;
    /**
     * isCheck is shared by isCheck/setCheck and getIsCheck/setIsCheck, so a value set through one
     * pair is read back by the other.
     */
    private boolean isCheck;
    private String pictureUrl;
    /**
     * 是否开启库存跟踪 1开启 0不开启
     */
    private int openStock;
    /**
     * 库存数量
     */
    private int stockNum;
    /**
     * 库存名称
     */
    private String stockName;

    /**
     * 商品类型 0堂吃，1外卖 默认0
     */
    private int goodsType;

    /**
     * 上次购买日期
     */
    private Long time;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getBoxName() {
        return boxName == null ? "" : boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public int getServiceCardId() {
        return serviceCardId;
    }

    public void setServiceCardId(int serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public double getServicePerformance() {
        return servicePerformance;
    }

    public void setServicePerformance(double servicePerformance) {
        this.servicePerformance = servicePerformance;
    }

    public int getPerformanceCalc() {
        return performanceCalc;
    }

    public void setPerformanceCalc(int performanceCalc) {
        this.performanceCalc = performanceCalc;
    }

    public String getServiceGoodName() {
        return serviceGoodName == null ? "" : serviceGoodName;
    }

    public void setServiceGoodName(String serviceGoodName) {
        this.serviceGoodName = serviceGoodName;
    }

    public String getBoxGoodName() {
        return boxGoodName == null ? "" : boxGoodName;
    }

    public void setBoxGoodName(String boxGoodName) {
        this.boxGoodName = boxGoodName;
    }

    /**
     * goodInforBox is public and can be assigned directly; this getter still turns a null value
     * into an empty string.
     */
    public String getGoodInforBox() {
        return goodInforBox == null ? "" : goodInforBox;
    }

    public void setGoodInforBox(String goodInforBox) {
        this.goodInforBox = goodInforBox;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPictureUrl() {
        return pictureUrl == null ? "" : pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getOpenStock() {
        return openStock;
    }

    public void setOpenStock(int openStock) {
        this.openStock = openStock;
    }

    public int getStockNum() {
        return stockNum;
    }

    /**
     * Stores the value whatever openStock holds; nothing in this class links the two fields.
     */
    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * May return null, because time is a boxed Long with no default, so unbox it only after a null
     * check.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Returns null when unset, unlike getGoodsName and getBoxName.
     */
    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    /**
     * remark and the gift and card fields below are returned as stored, including null.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getCount() {
        return count;
    }

    /**
     * There is no range check, so the value is stored as given and totalMoney is not recalculated
     * from it.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGiftGoods() {
        return giftGoods;
    }

    public void setGiftGoods(String giftGoods) {
        this.giftGoods = giftGoods;
    }

    public String getCardGoods() {
        return cardGoods;
    }

    public void setCardGoods(String cardGoods) {
        this.cardGoods = cardGoods;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean getIsChangeData() {
        return this.isChangeData;
    }

    public void setIsChangeData(boolean isChangeData) {
        this.isChangeData = isChangeData;
    }

    /**
     * Arguments follow the field declaration order. Neighbours such as shopId and userId, or count
     * and goodsId, are both int, so swapping them compiles without error.
     */
    public RepastOrderInfo(Long id, int shopId, int userId, String goodsInfo, int count, int goodsId, double totalMoney, String remark, int stockId, String giftGoods, String cardGoods, String cardId, String cardName, boolean isChangeData, int itemId, String boxName, int serviceCardId, double servicePerformance, int performanceCalc, String serviceGoodName, String goodInforBox, String boxGoodName, String goodsName, boolean isCheck, String pictureUrl, int openStock, int stockNum, String stockName, int goodsType, Long time) {
        this.id = id;
        this.shopId = shopId;
        this.userId = userId;
        this.goodsInfo = goodsInfo;
        this.count = count;
        this.goodsId = goodsId;
        this.totalMoney = totalMoney;
        this.remark = remark;
        this.stockId = stockId;
        this.giftGoods = giftGoods;
        this.cardGoods = cardGoods;
        this.cardId = cardId;
        this.cardName = cardName;
        this.isChangeData = isChangeData;
        this.itemId = itemId;
        this.boxName = boxName;
        this.serviceCardId = serviceCardId;
        this.servicePerformance = servicePerformance;
        this.performanceCalc = performanceCalc;
        this.serviceGoodName = serviceGoodName;
        this.goodInforBox = goodInforBox;
        this.boxGoodName = boxGoodName;
        this.goodsName = goodsName;
        this.isCheck = isCheck;
        this.pictureUrl = pictureUrl;
        this.openStock = openStock;
        this.stockNum = stockNum;
        this.stockName = stockName;
        this.goodsType = goodsType;
        this.time = time;
    }

    /**
     * Leaves every field at its Java default: null for references, 0 or 0.0 for numbers and false
     * for both boolean flags.
     */
    public RepastOrderInfo() {
    }
}
