/*
 * Looks up cached food rows in the greenDAO store for one device. The rows are matched by food id,
 * spec id and stay-goods id. Package items (isTc) are told apart from single items by a PackageId
 * at or above "0" versus at or below "0". A row whose PackageId is "0" meets either condition.
 * Lookups that end in unique() return null when nothing matches, and throw a DaoException when
 * more than one row matches.
 */
package com.calratix.smartcitypad;

import com.calratix.common.data.db.NewShopFoodBeanDao;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;

import java.util.List;

public class NewFoodDaoUtils {

    public static NewShopFoodBean queryGoods(NewShopFoodRightEntity data) {
        // Uses the first spec, so orderDishesSpecDOS must hold at least one entry or get(0)
        // throws.
        return queryGoods(data, 0);
    }

    /**
     * Has no spec and no package-timestamp filter, so it returns every non-package row for this
     * food on the device. It returns an empty list when nothing matches.
     */
    public static List<NewShopFoodBean> getGoodList(NewShopFoodRightEntity data) {
        return GreenDaoUtils.getInstance().getDao().queryBuilder().where(NewShopFoodBeanDao.Properties.DeviceId.eq(data.facilityId),
                        NewShopFoodBeanDao.Properties.PackageId.le("0"),
                        NewShopFoodBeanDao.Properties.FoodId.eq(data.goodsId),
                        NewShopFoodBeanDao.Properties.StayGoodsId.eq(data.stayGoodsId))
                .build().list();
    }

    public static NewShopFoodBean queryGoods(NewShopFoodRightEntity data, int pos) {
        // Package rows are also matched by the package id and its timestamp, so the same dish in
        // two separate package instances stays in separate rows.
        if (data.isTc) {
            return GreenDaoUtils.getInstance().getDao().queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(data.goodsId),
                            NewShopFoodBeanDao.Properties.DeviceId.eq(data.facilityId),
                            NewShopFoodBeanDao.Properties.PackageId.ge("0"),
                            NewShopFoodBeanDao.Properties.PackageTimeStamp.eq(data.getPackageTimeStamp()),
                            NewShopFoodBeanDao.Properties.PackageId.eq(data.id),
                            NewShopFoodBeanDao.Properties.GuigeId.eq(data.orderDishesSpecDOS.get(pos).goodsSpecId),
                            NewShopFoodBeanDao.Properties.StayGoodsId.eq(data.stayGoodsId))
                    .build().unique();
        } else {
            // pos must be a valid index into orderDishesSpecDOS, or get(pos) throws before the
            // query is built.
            return GreenDaoUtils.getInstance().getDao().queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(data.goodsId),
                            NewShopFoodBeanDao.Properties.PackageId.le("0"),
                            NewShopFoodBeanDao.Properties.DeviceId.eq(data.facilityId),
                            NewShopFoodBeanDao.Properties.GuigeId.eq(data.orderDishesSpecDOS.get(pos).goodsSpecId),
                            NewShopFoodBeanDao.Properties.StayGoodsId.eq(data.stayGoodsId))
                    .build().unique();
        }
    }



    /**
     * Same lookup built from presale info. The device id is passed in separately, and the spec id
     * is read directly rather than from a spec list.
     */
    public static NewShopFoodBean queryGoods(int facilityId, NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean) {
        // In the package case, PackageId is filtered twice: equal to the bean's packageId and at
        // least "0". Both must hold.
        if (scPresaleInfosBean.isTc) {
            return GreenDaoUtils.getInstance().getDao().queryBuilder().where(NewShopFoodBeanDao.Properties.FoodId.eq(scPresaleInfosBean.detailId),
                            NewShopFoodBeanDao.Properties.PackageId.eq(scPresaleInfosBean.packageId),
                            NewShopFoodBeanDao.Properties.PackageId.ge("0"),
                            NewShopFoodBeanDao.Properties.PackageTimeStamp.eq(scPresaleInfosBean.getPackageTimeStamp()),
                            NewShopFoodBeanDao.Properties.DeviceId.eq(facilityId),
                            NewShopFoodBeanDao.Properties.GuigeId.eq(scPresaleInfosBean.goodsSpecId),
                            NewShopFoodBeanDao.Properties.StayGoodsId.eq(scPresaleInfosBean.stayGoodsId))
                    .build().unique();
        } else {
            return GreenDaoUtils.getInstance().getDao().queryBuilder()
                    .where(NewShopFoodBeanDao.Properties.FoodId.eq(scPresaleInfosBean.detailId),
                            NewShopFoodBeanDao.Properties.DeviceId.eq(facilityId),
                            NewShopFoodBeanDao.Properties.PackageId.le("0"),
                            NewShopFoodBeanDao.Properties.GuigeId.eq(scPresaleInfosBean.goodsSpecId),
                            NewShopFoodBeanDao.Properties.StayGoodsId.eq(scPresaleInfosBean.stayGoodsId))
                    .build().unique();
        }
    }
}
