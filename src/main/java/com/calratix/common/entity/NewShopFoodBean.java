/*
 * Carries the data for a single food item, covering name, specification, flavour and additions,
 * price, quantity, stock, package membership and status flags. The class has no logic beyond field
 * access. Every String getter except getPackageTimeStamp returns an empty string in place of null.
 * There are two constructors: a no-arg one and one taking all 25 fields. toString prints most
 * fields straight from storage.
 */
package com.calratix.common.entity;

/**
 * A plain mutable bean with no equals or hashCode override, so instances compare by identity.
 */
public class NewShopFoodBean {
    /**
     * id is boxed, so it can be null before an id is assigned, unlike primitive ids such as
     * foodId.
     */
    private Long id;
    private String foodName;
    /**
     * 设备id ( 0：自营)
     */
    private int deviceId;
    /**
     * 商品规格id
     */
    private String guigeId;
    /**
     * 采购类型
     */
    private String purchaseType;
    /**
     * 打印类型
     */
    private String printType;
    /**
     * guigeName, totalMoney, singleRemark and units are public, so code can assign them without
     * the setters; the getters still replace a null guigeName, singleRemark or units with an empty
     * string.
     */
    public String guigeName;

    /**
     * 计算总价
     */
    public double totalMoney;
    /**
     * 买家备注
     */
    public String singleRemark;
    /**
     * 单位
     */
    public String units;

    /**
     * 商品价格
     */
    private String foodPrice;

    /**
     * 商品id （商品库存id）
     */
    private int foodId;

    /**
     * 商品规格
     */
    private String foodGuige;

    /**
     * 商品口味
     */
    private String foodKouwei;

    /**
     * 添加物
     */
    private String foodAdd;

    /**
     * 商品数量
     */
    private int foodCount;


    /**
     * 商品图片url
     */
    private String foodUrl;

    /**
     * 商品上下架状态 0下架，1上架
     */
    private int goodsStatus;
    /**  商品规格上下架状态（显示规格上下架）
     * 商品状态（0-下架，1上架）
     */
    private int goodsSpecStatus;
    /**
     * 当为赠送商品时，其id为0
     * 商品是否属于套餐商品 0为不属于 1套餐1 套餐id 依次往后排列
     */
    private int packageId;
    /**
     * 当该商品属于某套餐，packageTimeStamp 与其套餐内其他商品一致
     */
    private String packageTimeStamp;
    /**
     * 该商品库存id
     */
    private int stayGoodsId;

    private int allNum;

    /**
     * 商品规格 0：无规格 1：有规格
     */
    private int specification;

    /**
     * 标记商品状态
     */
    private int checkTag;
    public int getStayGoodsId() {
        return stayGoodsId;
    }

    public void setStayGoodsId(int stayGoodsId) {
        this.stayGoodsId = stayGoodsId;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getGoodsSpecStatus() {
        return goodsSpecStatus;
    }

    public void setGoodsSpecStatus(int goodsSpecStatus) {
        this.goodsSpecStatus = goodsSpecStatus;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns "" rather than null, so callers can compare or concatenate without a null check; a
     * null passed to the setter stays null in the field, and toString prints it as null.
     */
    public String getGuigeId() {
        return guigeId == null ? "" : guigeId;
    }

    public void setGuigeId(String guigeId) {
        this.guigeId = guigeId;
    }

    public String getPurchaseType() {
        return purchaseType == null ? "" : purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPrintType() {
        return printType == null ? "" : printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getFoodName() {
        return foodName == null ? "" : foodName;
    }

    public String getGuigeName() {
        return guigeName == null ? "" : guigeName;
    }

    public void setGuigeName(String guigeName) {
        this.guigeName = guigeName;
    }

    /**
     * totalMoney is a double while foodPrice is a String, and nothing in this class derives either
     * value from the other or from foodCount.
     */
    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getSingleRemark() {
        return singleRemark == null ? "" : singleRemark;
    }

    public void setSingleRemark(String singleRemark) {
        this.singleRemark = singleRemark;
    }

    public String getUnits() {
        return units == null ? "" : units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodPrice() {
        return foodPrice == null ? "" : foodPrice;
    }

    public void setFoodPrice(String foodPrice) {
        this.foodPrice = foodPrice;
    }

    public int getFoodId() {
        return foodId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public String getFoodGuige() {
        return foodGuige == null ? "" : foodGuige;
    }

    public void setFoodGuige(String foodGuige) {
        this.foodGuige = foodGuige;
    }

    public String getFoodKouwei() {
        return foodKouwei == null ? "" : foodKouwei;
    }

    public void setFoodKouwei(String foodKouwei) {
        this.foodKouwei = foodKouwei;
    }

    public String getFoodAdd() {
        return foodAdd == null ? "" : foodAdd;
    }

    public void setFoodAdd(String foodAdd) {
        this.foodAdd = foodAdd;
    }

    public int getFoodCount() {
        return foodCount;
    }

    /**
     * There is no range check, so a zero or negative count is stored as given, and totalMoney is
     * not recalculated.
     */
    public void setFoodCount(int foodCount) {
        this.foodCount = foodCount;
    }

    public String getFoodUrl() {
        return foodUrl == null ? "" : foodUrl;
    }

    public void setFoodUrl(String foodUrl) {
        this.foodUrl = foodUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSpecification() {
        return specification;
    }

    public void setSpecification(int specification) {
        this.specification = specification;
    }

    public int getCheckTag() {
        return checkTag;
    }

    public void setCheckTag(int checkTag) {
        this.checkTag = checkTag;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    /**
     * Unlike the other String getters this one returns null when unset, so callers grouping
     * package members by it must handle null.
     */
    public String getPackageTimeStamp() {
        return packageTimeStamp;
    }

    public void setPackageTimeStamp(String packageTimeStamp) {
        this.packageTimeStamp = packageTimeStamp;
    }

    /**
     * Parameters follow this signature rather than the field declaration order: deviceId is
     * eighteenth here but declared third. Neighbouring parameters often share a type, such as
     * goodsStatus and goodsSpecStatus, stayGoodsId and allNum, or foodGuige, foodKouwei and
     * foodAdd, so a swapped argument still compiles.
     */
    public NewShopFoodBean(Long id, String foodName, String guigeName, double totalMoney, String foodPrice, int foodId, String foodGuige, String foodKouwei, String foodAdd, int foodCount, String foodUrl, int goodsStatus, int goodsSpecStatus, int packageId, String packageTimeStamp, int stayGoodsId, int allNum, int deviceId, String guigeId, String purchaseType, String printType, String singleRemark, String units, int specification, int checkTag) {
        this.id = id;
        this.foodName = foodName;
        this.guigeName = guigeName;
        this.totalMoney = totalMoney;
        this.foodPrice = foodPrice;
        this.foodId = foodId;
        this.foodGuige = foodGuige;
        this.foodKouwei = foodKouwei;
        this.foodAdd = foodAdd;
        this.foodCount = foodCount;
        this.foodUrl = foodUrl;
        this.goodsStatus = goodsStatus;
        this.goodsSpecStatus = goodsSpecStatus;
        this.packageId = packageId;
        this.packageTimeStamp = packageTimeStamp;
        this.stayGoodsId = stayGoodsId;
        this.allNum = allNum;
        this.deviceId = deviceId;
        this.guigeId = guigeId;
        this.purchaseType = purchaseType;
        this.printType = printType;
        this.singleRemark = singleRemark;
        this.units = units;
        this.specification = specification;
        this.checkTag = checkTag;
    }

    /**
     * Reads the fields directly, so unset strings print as null rather than the empty string the
     * getters return; goodsStatus, goodsSpecStatus, packageId and packageTimeStamp are left out.
     */
    @Override
    public String toString() {
        return "NewShopFoodBean{" +
                "id=" + id +
                ", foodName='" + foodName + '\'' +
                ", deviceId=" + deviceId +
                ", guigeId='" + guigeId + '\'' +
                ", purchaseType='" + purchaseType + '\'' +
                ", printType='" + printType + '\'' +
                ", guigeName='" + guigeName + '\'' +
                ", totalMoney=" + totalMoney +
                ", singleRemark='" + singleRemark + '\'' +
                ", units='" + units + '\'' +
                ", foodPrice='" + foodPrice + '\'' +
                ", foodId=" + foodId +
                ", foodGuige='" + foodGuige + '\'' +
                ", foodKouwei='" + foodKouwei + '\'' +
                ", foodAdd='" + foodAdd + '\'' +
                ", foodCount=" + foodCount +
                ", foodUrl='" + foodUrl + '\'' +
                ", specification=" + specification +
                ", checkTag=" + checkTag +
                ", stayGoodsId=" + stayGoodsId +
                ", allNum=" + allNum +
                '}';
    }

    /**
     * Leaves every field at its Java default: null for the strings and id, 0 for the ints and 0.0
     * for totalMoney, so getFoodName and the similar getters return "" until a value is set.
     */
    public NewShopFoodBean() {
    }
}
