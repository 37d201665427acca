/*
 * Hands out one shared, stateless helper that gets the dish DAO from the application and lists the
 * rows for a single device.
 */
package com.calratix.common.utils;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.NewShopFoodBeanDao;
import com.calratix.common.entity.NewShopFoodBean;

import java.util.List;

//ORM 框架：餐饮点菜（购物车）表
public class GreenDaoUtils {
    private static GreenDaoUtils greenDaoUtils;

    public static GreenDaoUtils getInstance() {
        if (greenDaoUtils == null) {
            synchronized (GreenDaoUtils.class) {
                if (greenDaoUtils == null) {
                    greenDaoUtils = new GreenDaoUtils();
                }
            }
        }
        return greenDaoUtils;
    }

    public NewShopFoodBeanDao getDao() {
        return BaseApplication.getInstance().getNewShopFoodBeanDao();
    }

    /**
     * 某个桌台（设备）已点的菜
     */
    public List<NewShopFoodBean> getList(int facilityId) {
        // Matches rows whose DeviceId equals facilityId exactly. An id with no rows gives an empty
        // list, and rows come back in whatever order the database returns.
        return getDao().queryBuilder()
                .where(NewShopFoodBeanDao.Properties.DeviceId.eq(facilityId))
                .build().list();
    }
}
