/*
 * Describes one goods item with public fields for ids, status, name, price and counts, a list of
 * spec entries, and one private timestamp reached only through accessors. hasStock reports whether
 * the spec list has more than one entry, and both classes override toString for logging.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.smartcitypad.config.SafeObject;

import java.util.List;

public class NewShopFoodRightEntity {

    public int goodsId;
    public String unitId;
    public int facilityId;
    public int goodsStatus;
    public String goodsName;
    public double goodsPrice;
    public int priceChangeStatus;
    public String goodsPictureUrl;
    /**
     * May be null; hasStock checks for that before reading its size.
     */
    public List<DishesSpecDOS> orderDishesSpecDOS;
    public boolean isTc;
    public int autoType;
    public int tcNum;
    public int autoNum;
    public int allNum;
    public int availableNum;
    public int id;
    public String goodsNamePingYin;
    public int stayGoodsId;
    /**
     * Unlike the other fields this one is private, so reads go through getPackageTimeStamp.
     */
    private String packageTimeStamp;

    public void setPackageTimeStamp(String packageTimeStamp) {
        this.packageTimeStamp = packageTimeStamp;
    }

    /**
     * Returns the field passed through SafeObject.getString instead of the raw value, so callers
     * get whatever that helper produces for the stored value.
     */
    public String getPackageTimeStamp() {
        return SafeObject.getString(this.packageTimeStamp);
    }

    /**
     * Prints only the first nine fields; isTc, the count fields, id, goodsNamePingYin, stayGoodsId
     * and packageTimeStamp are left out.
     */
    @Override
    public String toString() {
        return "NewShopFoodRightEntity{" +
                "goodsId=" + goodsId +
                ", unitId='" + unitId + '\'' +
                ", facilityId=" + facilityId +
                ", goodsStatus=" + goodsStatus +
                ", goodsName='" + goodsName + '\'' +
                ", goodsPrice=" + goodsPrice +
                ", priceChangeStatus=" + priceChangeStatus +
                ", goodsPictureUrl='" + goodsPictureUrl + '\'' +
                ", orderDishesSpecDOS=" + orderDishesSpecDOS +
                '}';
    }

    /**
     * True only for a non-null list with at least two entries. Size 2 gives true, while size 1,
     * size 0 or null give false.
     */
    public boolean hasStock() {
        return orderDishesSpecDOS != null && orderDishesSpecDOS.size()>1;
    }

    public static class DishesSpecDOS {

        public int goodsSpecId;
        public int buyCount;
        public int goodsSpecStatus;
        public double unitPrice;
        public double memberUnitPrice;
        public String stockName;

        @Override
        public String toString() {
            return "DishesSpecDOS{" +
                    "goodsSpecId=" + goodsSpecId +
                    ", buyCount=" + buyCount +
                    ", goodsSpecStatus=" + goodsSpecStatus +
                    ", unitPrice=" + unitPrice +
                    ", memberUnitPrice=" + memberUnitPrice +
                    ", stockName='" + stockName + '\'' +
                    '}';
        }
    }
}
