/*
 * Holds a package header and its list of component goods, each a public-field PackageListBean with
 * prices, status codes and spec links; nothing is computed, and fields read 0 or null until
 * assigned.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class NewFoodShopTcDetailsBean {
    public int id;
    public int merchantId;
    public int shopId;
    public String packageName;
    public int packageType;
    public String pictureUrl;
    public String detail;
    public int status;
    public double price;
    public String createTime;
    public String updateTime;
    /**
     * Null until assigned; an empty list is kept as given.
     */
    public List<PackageListBean>  packageList;
    public static class PackageListBean {
        public int goodsId;
        /**
         * An int here, whereas NewFoodHasOrderEntity line items keep goodsSpecId as a String.
         */
        public int goodsSpecId;
        public double goodsPrice;
        public int priceChangeStatus;
        public String goodsPictureUrl;
        public double memberUnitPrice;
        public String goodsName;
        public String goodsMoreDetails;
        public String goodsMorePicture;
        public String stockName;
        //商品全局状态：0-正常，1-删除或者下架
        public int goodsStatus;
        //在售商品状态：0-正常，1-下架
        public int goodsSpecStatus;
        // 是否可以删除1是  2不可以
        public int is_can_deleted;
        // 1：会员价2：单价 3：不启用
        public int enableMemberStatus ;

        // 1固定次数会员2退货不退次3贵重商品
        public int auto_type;
        // 要乘多少次
        public int auto_num;
        /**
         * A plain stored count; nothing here multiplies it by auto_num or by any price.
         */
        public int num;
        // 对接系统核销状态0正常1删除
        public int sDelStatus;
        // 对接系统启用状态0正常1停用
        public int sEnableStatus;
        // 核销状态0正常1删除
        public int gDelStatus;
        // 系统启用状态0正常1停用
        public int gEnableStatus;
        // 单位
        public String unitId;
        // 单价
        public double unitPrice;
        //关联产品规格ID   保存到前台时    packageType为1、3时需要产品规格ID
        public int specificationId;

    }
}
