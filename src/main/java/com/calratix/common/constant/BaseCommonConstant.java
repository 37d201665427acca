/*
 * Static, process-wide session values. The getters for the shop list, username and password first
 * read the stored UserDbEntity row through LoginBeanDaoUtils. They fall back to static fields only
 * when that row is missing or, for the shop list, holds no shops. The setters write only the
 * static fields, so once a row exists, setUsername and setPassword stop affecting what the getters
 * return.
 */
package com.calratix.common.constant;

import android.graphics.drawable.Drawable;

import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.LoginBeanDaoUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseCommonConstant extends BaseConstant {
    public static final String SHAR_KEY_SHOP_BACKGROUND = "background";
    public static final String SHOP_TYPE = "shop_type";
    public static boolean isSelect = false;//云POS是否已经验证了财务密码
    public static int checkTag;//后台营业额统计的第几个tab
    public static List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans = null;
    public static int pageSize = 12;//分页条目
    public static String username;
    public static String password;
    private static List<Drawable> drawables;//背景颜色集合

    /**
     * Returns a fresh empty list when nothing was set, so items added to that result are not kept.
     */
    public static List<Drawable> getDrawables() {
        if (drawables == null) {
            return new ArrayList<>();
        } else {
            return drawables;
        }
    }

    public static void setDrawables(List<Drawable> drawables) {
        BaseCommonConstant.drawables = drawables;
    }

    public static List<UserEntity.DataBean.ScShopInfoBean> getScShopInfoBeans() {
        // Queries the database on every call; greenDAO's unique() throws if more than one row
        // exists.
        UserDbEntity userDbEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
        // A row whose shop list is null or empty is ignored in favour of the static list.
        if (userDbEntity != null && userDbEntity.getScShopInfoBeans() != null && userDbEntity.getScShopInfoBeans().size() > 0) {
            return userDbEntity.scShopInfoBeans;
        } else {
            if (scShopInfoBeans == null) {
                return new ArrayList<>();
            } else {
                return scShopInfoBeans;
            }
        }

    }

    public static void setScShopInfoBeans(List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans) {
        BaseCommonConstant.scShopInfoBeans = scShopInfoBeans;
    }

    public static int getCheckTag() {
        return checkTag;
    }

    public static void setCheckTag(int checkTag) {
        BaseCommonConstant.checkTag = checkTag;
    }

    public static boolean isSelect() {
        return isSelect;
    }

    public static void setSelect(boolean select) {
        isSelect = select;
    }

    public static String getPassword() {
        UserDbEntity userDbEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
        // When the row exists its password is returned even if null; the static field is not
        // consulted.
        if (userDbEntity != null) {
            return userDbEntity.getPassword();
        } else {
            return password;
        }
    }

    public static void setPassword(String password) {
        BaseCommonConstant.password = password;
    }

    public static String getUsername() {
        UserDbEntity userDbEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().unique();
        if (userDbEntity != null) {
            return userDbEntity.getUsername();
        } else {
            return username;
        }
    }

    public static void setUsername(String username) {
        BaseCommonConstant.username = username;
    }

    //云pos换肤
    public static BaseActiveTheme.DataBean dataBean;

    /**
     * Reads only the static field; no stored row is consulted.
     */
    public static BaseActiveTheme.DataBean getDataBean() {
        return dataBean;
    }

    public static void setDataBean(BaseActiveTheme.DataBean dataBean) {
        BaseCommonConstant.dataBean = dataBean;
    }


}
