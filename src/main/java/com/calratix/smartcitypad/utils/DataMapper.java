/*
 * Copies the facility id, name, amount to pay and creation time of a TablePageList into a new
 * occupancy bean; the bean's other fields keep their defaults.
 */
package com.calratix.smartcitypad.utils;

import com.calratix.smartcitypad.entity.NewFoodTableEntity;
import com.calratix.smartcitypad.newfoodact.TablePageList;

public class DataMapper {


    public static NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean tablePage2ShopDeviceOccupyBean(TablePageList table) {
        NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean result = new NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean();
        result.setDeviceId(table.facilityId);
        result.setTitle(table.facilityName);
        result.setShouldPay(table.shouldPay);
        result.setDeviceTime(table.createTime);
        return result;
    }
}
