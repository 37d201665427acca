/*
 * Describes a package with shop, price, status and picture details, a goods list and a list of
 * PackageListBean entries. getList turns the PackageListBean entries into NewShopFoodRightEntity
 * items. Every field is public, so any caller can set it directly, and the boxed Integer and
 * Double types let each one be null. getList reads only packageList; it never consults goods.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;
import java.util.List;

public class NoActivatopnBean {

    public Integer shopId;
    public String detail;
    public String createTime;
    public String packageName;
    public Integer sourceId;
    public Integer id;
    public String pictureUrl;
    public Double price;
    public Integer merchantId;
    public Integer packageType;
    public Integer status;
    public String shopName;
    public String updateTime;
    public List<NewShopFoodRightEntity> goods;
    public List<PackageListBean> packageList;
    /**
     * A primitive boolean, false until set; getList does not read it.
     */
    public boolean isOPen;

    /**
     * 把套餐内商品转换为商品实体，每个商品带一个规格
     */
    public List<NewShopFoodRightEntity> getList() {
        // Builds a new list on every call, so the result is never null. A null or empty
        // packageList gives an empty list, and two entries give two items.
        List<NewShopFoodRightEntity> list = new ArrayList<>();
        if (packageList != null && packageList.size() > 0) {
            for (PackageListBean packageListBean : packageList) {
                NewShopFoodRightEntity dataDTO = new NewShopFoodRightEntity();
                dataDTO.goodsId = packageListBean.goodsId;
                dataDTO.unitId = packageListBean.unitId;
                dataDTO.goodsStatus = packageListBean.goodsStatus;
                dataDTO.goodsName = packageListBean.goodsName;
                dataDTO.goodsPrice = packageListBean.goodsPrice;
                dataDTO.priceChangeStatus = packageListBean.priceChangeStatus;
                dataDTO.goodsPictureUrl = packageListBean.goodsPictureUrl;
                // Some fields are renamed on the way: auto_num becomes autoNum, num becomes allNum
                // and auto_type becomes autoType. Entry fields such as goodsMorePicture,
                // specificationId, gDelStatus and sEnableStatus are not carried over.
                dataDTO.autoNum = packageListBean.auto_num;
                dataDTO.allNum = packageListBean.num;
                dataDTO.autoType = packageListBean.auto_type;
                NewShopFoodRightEntity.DishesSpecDOS dishesSpecDOS = new NewShopFoodRightEntity.DishesSpecDOS();
                dishesSpecDOS.memberUnitPrice = packageListBean.memberUnitPrice;
                dishesSpecDOS.goodsSpecId = packageListBean.goodsSpecId;
                dishesSpecDOS.goodsSpecStatus = packageListBean.goodsSpecStatus;
                dishesSpecDOS.stockName = packageListBean.stockName;
                dishesSpecDOS.unitPrice = packageListBean.unitPrice;
                // A fresh spec list is created for each entity, so no two items share one list
                // instance.
                List<NewShopFoodRightEntity.DishesSpecDOS> dishesSpecDOSList = new ArrayList<>();
                dishesSpecDOSList.add(dishesSpecDOS);
                dataDTO.orderDishesSpecDOS = dishesSpecDOSList;
                list.add(dataDTO);
            }
        }
        return list;
    }

    public static class PackageListBean {

        public Integer goodsId;
        public String stockName;
        public Double memberUnitPrice;
        public Integer goodsSpecId;
        public Double unitPrice;
        public String unitId;
        public Double goodsPrice;
        public Integer goodsStatus;
        public String goodsName;
        public Integer is_can_deleted;
        public String goodsMorePicture;
        public String goodsPictureUrl;
        public String goodsMoreDetails;
        public Integer goodsSpecStatus;
        public Integer gDelStatus;
        public Integer gEnableStatus;
        public Integer priceChangeStatus;
        public Integer auto_num;
        public Integer num;
        public Integer sEnableStatus;
        public Integer auto_type;
        public Integer sDelStatus;
        public Integer enableMemberStatus;
        public Integer specificationId;
    }
}
