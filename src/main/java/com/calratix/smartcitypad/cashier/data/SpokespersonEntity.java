/*
 * Holds a business together with its gift rules and the list of items that can be given,
 * spockList. Each SpockListEntity is goods or a service according to its type, and has a select
 * flag for the UI. RestrictedShopListEntity describes a shop entry.
 */
package com.calratix.smartcitypad.cashier.data;

import java.util.List;

public class SpokespersonEntity {

    public int businessId;
    public String businessName;
    //======================服务员专用=================================
    public int spokesmanPreMethod;//礼物赠送方式  1次 2次/天 3次/周 4次/月
    public int isRestrictedShop;//用于判断是不是限定指定门店

    //=====================员工大礼包套餐专用=================================
    public int beneficiary;//服务受益方0公用1专用

    public List<SpockListEntity> spockList;

    /**
     * Holds one giftable item with its id, count, price and stock. The number field sets how many
     * are included.
     */
    public static class SpockListEntity {
        public int giftId;
        public String entityName;
        public int number;

        //物品类型 1商品。2服务
        public int type;
        public double price;
        public int shopId;
        public int stockId;
        public String stockName;
        public double goodsPrice;
        public int goodsId;

        //显示是否选中服务
        public boolean select;
    }

    public static class RestrictedShopListEntity {
        public String address;
        public String shopName;
        /**
         * Here shopId is a String, while SpockListEntity.shopId is an int, so comparing the two
         * needs a conversion.
         */
        public String shopId;
        public String logoUrl;
    }
}
