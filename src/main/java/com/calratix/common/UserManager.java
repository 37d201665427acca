/*
 * Singleton that persists per-user settings through SpUtils under fixed keys. These are whether
 * the user agreement was accepted, whether the role holds the pad_restaurant permission, and a
 * check key string. Setters write with the application instance as context, and getters read back
 * with false or empty-string defaults.
 */
package com.calratix.common;

import android.text.TextUtils;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.SpUtils;

import java.util.List;

public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {

    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static final String APP_USER_AGREEMENT = "app_user_agreement";
    private static final String KEY_RESTAURANT = "key_restaurant";
    private static final String CHECK_KEY = "check_key";

    /**
     * Linear scan that returns true on the first permission whose code equals preCode exactly; a
     * null or empty list gives false.
     */
    private boolean findPreCode(String preCode, List<UserEntity.DataBean.ScSysRoleBean.ScSysPermissionsBean> pers) {
        if (pers != null && !pers.isEmpty()) {
            for (UserEntity.DataBean.ScSysRoleBean.ScSysPermissionsBean it : pers) {
                if (TextUtils.equals(preCode, it.getPercode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null role writes false, overwriting any earlier true value.
     */
    public void setRestaurantPermission(UserEntity.DataBean.ScSysRoleBean scSysRole) {
        if (scSysRole == null) {
            SpUtils.put(BaseApplication.getInstance(), KEY_RESTAURANT, false);
        } else {
            SpUtils.put(BaseApplication.getInstance(), KEY_RESTAURANT, findPreCode("pad_restaurant", scSysRole.getScSysPermissions()));
        }

    }

    public void setUserAgreement(boolean isAgree) {
        SpUtils.put(BaseApplication.getInstance(), APP_USER_AGREEMENT, isAgree);
    }

    public boolean isAgreeUserAgreement() {
        return SpUtils.getBool(APP_USER_AGREEMENT, false);
    }

    public boolean hasRestaurantPermission() {
        return SpUtils.getBool(KEY_RESTAURANT, false);
    }

    /**
     * Null is stored as an empty string, the same default getCheckKey returns, so null and unset
     * read alike.
     */
    public void setCheckKey(String key) {
        String value = key;
        if (key == null) {
            value = "";
        }
        SpUtils.put(BaseApplication.getInstance(), CHECK_KEY, value);
    }

    public String getCheckKey() {
        // The cast relies on setCheckKey only ever storing a String under this key.
        return (String) SpUtils.get(BaseApplication.getInstance(), CHECK_KEY, "");
    }

}
