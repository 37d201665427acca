/*
 * Holds one entry of RestaurantCustomerListAndDetailEntity.detail as public fields: counts, ids
 * and status codes as ints, and names, pictures and the three prices as Strings.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerListAndDetailDetailEntity {

    public int allNum;
    public int useNum;
    public int lockNum;
    public int goodsSpecStatus;
    public int goodsSpecId;
    public int unitId;
    public int priceChangeStatus;
    /**
     * unitPrice is a String, so it reads null when unset and needs parsing before comparing with
     * memberUnitPrice or goodsPrice.
     */
    public String unitPrice;
    public int stayGoodsId;

    public String goodsPictureUrl;
    public String goodsMorePicture;
    public String goodsName;
    public int autoType;
    public int availableNum;
    public int goodsStatus;
    public int goodsId;
    public int specificationId;
    public int autoNum;
    public String memberUnitPrice;
    public int isCanDeleted;
    public int enableMemberStatus;

    public String goodsMoreDetails;
    public String stockName;
    public String goodsPrice;
}
