/*
 * Holds one listed package in public fields and turns its detail items into NewShopFoodRightEntity
 * objects through getList. The goods list is kept separately, and getList neither reads nor writes
 * it.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;
import java.util.List;

public class FoodMemberTcListEntity {
    public String createTime;
    /**
     * Input to getList; when null or empty, getList returns an empty list.
     */
    public List<FoodMemberTcChildBean> detail;
    public List<NewShopFoodRightEntity> goods;
    public String goodsName;
    public String packageName;
    public Integer goodsStatus;
    public Integer id;
    public Integer memberId;
    public Integer merchantId;
    public Integer orderId;
    public Integer packageId;
    public String  pictureUrl;
    public double price;
    public Integer relationPackageId;
    public Integer shopId;
    public String shopName;
    public Integer sourceId;
    public Integer stayPackageStatus;
    public String updateTime;
    public double goodsPrice;
    public boolean isOpen;
    public List<NoActivatopnBean> noActivatopnBeans;


    /**
     * Builds a new list on each call, with one NewShopFoodRightEntity per detail item in the same
     * order, so two items give two entities. Each entity gets exactly one DishesSpecDOS built from
     * the item's spec values. Item fields not assigned here, such as lockNum or useNum, are not
     * carried over. The result is never null.
     */
    public List<NewShopFoodRightEntity> getList() {
        List<NewShopFoodRightEntity> list = new ArrayList<>();
        // When detail is null, short-circuit evaluation skips the size call, so no
        // NullPointerException occurs.
        if (this.detail != null && this.detail.size() > 0) {
            for (FoodMemberTcChildBean bean : detail) {
                NewShopFoodRightEntity newShopFoodRightEntity = new NewShopFoodRightEntity();
                newShopFoodRightEntity.goodsId = bean.goodsId;
                newShopFoodRightEntity.unitId = bean.unitId;
                newShopFoodRightEntity.goodsStatus = bean.goodsStatus;
                newShopFoodRightEntity.goodsName = bean.goodsName;
                newShopFoodRightEntity.goodsPrice = bean.goodsPrice;
                newShopFoodRightEntity.priceChangeStatus = bean.priceChangeStatus;
                newShopFoodRightEntity.goodsPictureUrl = bean.goodsPictureUrl;
                newShopFoodRightEntity.autoNum = bean.autoNum;
                newShopFoodRightEntity.allNum = bean.allNum;
                newShopFoodRightEntity.availableNum = bean.availableNum;
                newShopFoodRightEntity.autoType = bean.autoType;
                newShopFoodRightEntity.stayGoodsId = bean.stayGoodsId;
                // A fresh spec and spec list are made for each item, so entities never share spec
                // objects.
                NewShopFoodRightEntity.DishesSpecDOS datum = new NewShopFoodRightEntity.DishesSpecDOS();
                datum.memberUnitPrice = bean.memberUnitPrice;
                datum.goodsSpecId = bean.goodsSpecId;
                datum.goodsSpecStatus = bean.goodsSpecStatus;
                datum.stockName = bean.stockName;
                datum.unitPrice = bean.unitPrice;
                List<NewShopFoodRightEntity.DishesSpecDOS> specList = new ArrayList<>();
                specList.add(datum);
                newShopFoodRightEntity.orderDishesSpecDOS = specList;
                list.add(newShopFoodRightEntity);
            }
        }

        return list;
    }
}
