package com.calratix.smartcitypad.constant;

import com.calratix.common.constant.BaseCommonConstant;

/**
 * Holds app-wide constant values and the permission codes for ordering actions, extending the
 * shared common constants. The only mutable state is the ESC print error count, a static field
 * that lives only for the process and is not saved by this class. FoodPermission groups the
 * permission strings so callers can compare a user's codes against them.
 */
public class Constant extends BaseCommonConstant {

    /**
     * Starts at 3. It can be overwritten at runtime through setEscPrintErrorCount.
     */
    private static int escPrintErrorCount     = 3;
    public static final int DEFAULT_PACKAGE_ID              = -100;
    public static final String FOOD_PUSH_ID                 = "food_push_id_1";
    public static final String APP_PRINT_ID                 = "food_app_print_id";
    public static final String MARKET_PRINT_ID              = "app_market_id";
    public static final String SHOW_GUIDE_DIALOG            = "show_guide_dialog";
    public static final String APP_SHOW_UPGRADE             = "app_show_upgrade";
    public static final String ROLE_CODE                    = "app_role_code";
    public static final String APP_UPGRADE_TIP              = "app_upgrade_tip";
    public static final String APP_SHOW_TIPS                = "app_show_tips";
    public static final String WRITE_SHOP_SCALE             = "com.dravevex.pad.write_scale";
    public static final String WRITE_SHOP_SCALE_CLEAN       = "com.dravevex.pad.write_scale_clean";
    public static final String APP_PRINT_IP                 = "app_print_ip2";
    public static final String SHOP_QR_CODE                 = "http://assets.example/shop_minapp_erweima.jpg";
    public static final String BD_QR_CODE                   = "http://assets.example/bd_minapp_erweima.jpg";


    /**
     * 点餐权限
     */
    public static class FoodPermission {
        /**
         * 退货退款
         */
        public static final String RETURN_ORDER = "catering:chargeback";
        /**
         * 退菜
         */
        public static final String RETURN_FOOD = "catering:foodWithdraw";

        /**
         * 结算
         */
        public static final String CHECKOUT = "catering:checkout";

        /**
         * 退桌详情减菜
         */
        public static final String RETURN_DETAIL_FOOD = "catering:orderCancel";

        /**
         * 抹零
         */
        public static final String CHARGE_FREE = "catering:chargefree";

        /**
         * 更多操作
         */
        public static final String MORE_OPERATE = "catering:moreOperate";
    }

    public static int getEscPrintErrorCount() {
        // Any value of zero or less falls back to 3. For example, after set(0) or set(-2) the
        // getter returns 3, and after set(5) it returns 5.
        return escPrintErrorCount > 0 ? escPrintErrorCount : 3;
    }

    public static void setEscPrintErrorCount(int errorCount) {
        // The value is stored unchecked. Validation happens only when it is read.
        Constant.escPrintErrorCount = errorCount;
    }
}
