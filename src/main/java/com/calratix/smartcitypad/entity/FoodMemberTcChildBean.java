/*
 * Plain holder of public fields for one item. Counts, ids and prices are numbers, while several
 * values, such as lockNum, useNum and unitId, are Strings. FoodMemberTcListEntity.getList copies a
 * subset of these into NewShopFoodRightEntity objects.
 */
package com.calratix.smartcitypad.entity;

public class FoodMemberTcChildBean {
    public int allNum;
    public int autoNum;
    public int autoType;
    public int availableNum;
    public String enableMemberStatus;
    public int goodsId;
    public String goodsMoreDetails;
    public String goodsMorePicture;
    public String goodsName;
    public String goodsPictureUrl;
    public double goodsPrice;
    public int goodsSpecId;
    public int goodsSpecStatus;
    public int goodsStatus;
    public String isCanDeleted;
    public String lockNum;
    public double memberUnitPrice;
    public int priceChangeStatus;
    public String specificationId;
    public int stayGoodsId;
    public String stockName;
    public String unitId;
    public double unitPrice;
    public String useNum;
}
