package com.calratix.smartcitypad.newmarket;

import com.calratix.smartcitypad.constant.Constant;

public class NewMarketConstant {

    /**
     * These keys are built on each call, so they carry the id of the user logged in now.
     */
    public static String getSettingPrint() {
        return "setting_print_" + Constant.getUser().getId();
    }

    public static String getSettingWeigher() {
        return "setting_weigher" + Constant.getUser().getId();
    }

    //是否显示打印
    public static String getShowPrint() {
        return "show_print_" + Constant.getUser().getId();
    }
}
