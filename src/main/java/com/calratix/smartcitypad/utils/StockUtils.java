/*
 * Turns a menu item entity plus one of its specs into the bean used for ordering, and checks
 * status flags before an item can be added. The one-argument overloads use spec index 0. Each
 * check tests goods status before spec status and stops at the first value of 1 or 2, showing its
 * toast and returning false. For example, goodsStatus 0 with spec status 2 returns false with the
 * spec sold-out toast, while goodsStatus 1 with spec status 2 shows only the item stop-sale toast.
 */
package com.calratix.smartcitypad.utils;

import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.CommToast;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;

public class StockUtils {


    public static NewShopFoodBean entity2FoodBean(NewShopFoodRightEntity dataBean) {
        return entity2FoodBean(dataBean, 0);
    }

    public static boolean checkStock(NewShopFoodRightEntity dataBean) {
        return checkStock(dataBean, 0);
    }

    public static NewShopFoodBean entity2FoodBean(NewShopFoodRightEntity dataBean, int speIndex) {


        // The spec list must be non-empty and speIndex in range, since get throws otherwise; this
        // method has none of the empty-list guard that checkStock has.
        NewShopFoodRightEntity.DishesSpecDOS targetSpecDOS = dataBean.orderDishesSpecDOS.get(speIndex);

        NewShopFoodBean foodBean = new NewShopFoodBean();

        foodBean.setDeviceId(dataBean.facilityId);
        foodBean.setGuigeName(targetSpecDOS.stockName);
        // Spec id and unit price are stored as strings because the bean's setters take text.
        foodBean.setGuigeId(String.valueOf(targetSpecDOS.goodsSpecId));
        foodBean.setFoodPrice(String.valueOf(targetSpecDOS.unitPrice));
        foodBean.setFoodUrl(dataBean.goodsPictureUrl);

        foodBean.setFoodName(dataBean.goodsName);
        foodBean.setFoodId(dataBean.goodsId);
        foodBean.setUnits(dataBean.unitId);
        // The bean's print type is filled from the price-change status, as a string.
        foodBean.setPrintType(String.valueOf(dataBean.priceChangeStatus));

        foodBean.setGoodsSpecStatus(targetSpecDOS.goodsSpecStatus);
        foodBean.setGoodsStatus(dataBean.goodsStatus);
        // Item-level and spec-level status are both copied so the bean can be checked again later
        // without the entity.
        foodBean.setPackageTimeStamp(dataBean.getPackageTimeStamp());

        return foodBean;
    }

    /**
     * Same order of checks, but both flags are read directly from the presale bean rather than
     * from a spec list.
     */
    public static boolean checkStock(NewFoodHasOrderEntity.ScPresaleInfosBean dataBean) {
        if (dataBean.goodsStatus == 1) {
            CommToast.showShortMessage("该菜品停售了");
            return false;
        }
        if (dataBean.goodsStatus == 2) {
            CommToast.showShortMessage("该菜品卖完了");
            return false;
        }
        if (dataBean.goodsSpecStatus == 1) {
            CommToast.showShortMessage("该规格菜品停售了");
            return false;
        }
        if (dataBean.goodsSpecStatus == 2) {
            CommToast.showShortMessage("该规格菜品卖完了");
            return false;
        }
        return true;
    }

    public static boolean checkStock(NewShopFoodRightEntity dataBean, int speIndex) {

        if (dataBean.goodsStatus == 1) {
            CommToast.showShortMessage("该菜品停售了");
            return false;
        }
        if (dataBean.goodsStatus == 2) {
            CommToast.showShortMessage("该菜品卖完了");
            return false;
        }

        //规格
        if (dataBean.orderDishesSpecDOS != null && !dataBean.orderDishesSpecDOS.isEmpty()) {
            NewShopFoodRightEntity.DishesSpecDOS targetSpecDOS = dataBean.orderDishesSpecDOS.get(speIndex);
            if (targetSpecDOS.goodsSpecStatus == 1) {
                CommToast.showShortMessage("该规格菜品停售了");
                return false;
            }
            if (targetSpecDOS.goodsSpecStatus == 2) {
                CommToast.showShortMessage("该规格菜品卖完了");
                return false;
            }
        }
        return true;
    }


}
