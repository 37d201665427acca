/*
 * Preference keys and static accessors for the logged-in user and the current shop. Reads try the
 * UserDbEntity row from LoginBeanDaoUtils first, then a static cache, then JSON kept in
 * preferences under SHAR_KEY_USER or SHAR_KEY_SHOP_INFO and parsed with Gson. Writes update that
 * row when it exists, otherwise the cache and the JSON. The role code and the chef-takes-orders
 * flag live only in preferences.
 */
package com.calratix.common.constant;

import com.google.gson.Gson;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.SpUtils;

public class BaseConstant {
    public static final String SHAR_KEY_API_KEY = "apikey";
    public static final String SHAR_KEY_USER = "user";
    public static final String SHAR_KEY_SHOP_INFO = "shopInfo";


    public static final String BUCKET_NAME_VOIDE = "shop/videos/";//视频的bucket
    public static final String DB_NAME = "smartcity-db";//数据库名称

    /**
     * 获取角色代码
     */
    public static String getRoleCode() {
        // Empty string when no role code has been stored.
        return SpUtils.getString("app_role_code", "");
    }

    public static void setChefTakesOrders(int chefTakesOrders) {
        SpUtils.put(BaseApplication.getInstance(), "chef_takes_orders", chefTakesOrders);
    }
    public static boolean isChefTakesOrders() {
        // Stored as an int by setChefTakesOrders; only the value 1 counts as true, so 2 and 0 both
        // read as false.
        return ((Integer) SpUtils.get(BaseApplication.getInstance(), "chef_takes_orders", 0)) == 1;
    }

    private static UserEntity.DataBean.ScSysBackUserBean user;

    public static UserEntity.DataBean.ScSysBackUserBean getUser() {
        //兼容SqlLite数据库存储方式
        UserDbEntity mUserEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
        // With a stored row the static cache is neither read nor filled.
        if (null != mUserEntity) {
            return mUserEntity.getUser();
        } else if (user == null) {
            BaseApplication instance = BaseApplication.getInstance();
            // Before the application object exists, the cache stays null and null is returned.
            if (instance != null) {
                try {
                    String userString = (String) SpUtils.get(instance, SHAR_KEY_USER, "");
                    // Gson returns null for the empty default, leaving the cache null so the next
                    // call parses again.
                    user = new Gson().fromJson(userString, UserEntity.DataBean.ScSysBackUserBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unparseable JSON yields an empty bean, which is then cached.
                    user = new UserEntity.DataBean.ScSysBackUserBean();
                }
            }
        }
        return user;
    }

    public static void updateUser(UserEntity.DataBean.ScSysBackUserBean user) {
        // user must be non-null; its id and phone are saved to preferences whichever storage path
        // follows.
        int userId = user.getUserId();
        String phone = user.getPhone();
        SpUtils.put(BaseApplication.getInstance(), "app_user_id", String.valueOf(userId));
        SpUtils.put(BaseApplication.getInstance(), "app_user_phone", phone);
        //兼容SqlLite数据库存储方式
        UserDbEntity mUserEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
        if (null != mUserEntity) {
            // The row path leaves the static cache untouched.
            mUserEntity.setUser(user);
            LoginBeanDaoUtils.getInstance().getDao().update(mUserEntity);
        } else {
            BaseApplication instance = BaseApplication.getInstance();
            if (instance != null) {
                try {
                    BaseConstant.user = user;
                    SpUtils.put(instance, SHAR_KEY_USER, new Gson().toJson(user));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void clearUser() {
        BaseApplication instance = BaseApplication.getInstance();
        if (instance != null) {
            try {
                // Clears only the JSON and the cache; a stored UserDbEntity row still supplies
                // getUser afterwards.
                SpUtils.put(instance, SHAR_KEY_USER, "");
                user = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Public, so code can assign it directly and bypass the persistence in saveShopInfo.
     */
    public static UserEntity.DataBean.ScShopInfoBean shopInfo;

    public static void saveShopInfo(UserEntity.DataBean.ScShopInfoBean shopInfoBean) {
        //兼容SqlLite数据库存储方式
        UserDbEntity mUserEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
        if (null != mUserEntity) {
            mUserEntity.setShopInfoBean(shopInfoBean);
            LoginBeanDaoUtils.getInstance().getDao().update(mUserEntity);
        } else {
            BaseApplication instance = BaseApplication.getInstance();
            if (instance != null) {
                try {
                    BaseConstant.shopInfo = shopInfoBean;
                    SpUtils.put(instance, SHAR_KEY_SHOP_INFO, new Gson().toJson(shopInfoBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static UserEntity.DataBean.ScShopInfoBean getShopInfo() {
        //兼容SqlLite数据库存储方式
        UserDbEntity mUserEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
        if (null != mUserEntity) {
            // Same lookup order as getUser: null for empty JSON and an empty bean for bad JSON.
            return mUserEntity.getShopInfoBean();
        } else if (shopInfo == null) {
            BaseApplication instance = BaseApplication.getInstance();
            if (instance != null) {
                try {
                    String shopInfoJson = (String) SpUtils.get(instance, SHAR_KEY_SHOP_INFO, "");
                    shopInfo = new Gson().fromJson(shopInfoJson, UserEntity.DataBean.ScShopInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    shopInfo = new UserEntity.DataBean.ScShopInfoBean();
                }
            }
        }
        return shopInfo;
    }


}
