package com.calratix.smartcitypad.newmarket;

import com.calratix.smartcitypad.constant.Constant;

public class NewMarketConstant {

    /**
     * These keys are built once, when the class loads, so they keep the user id current at that
     * time.
     */
    public static final String SETTING_PRINT = "setting_print_" + Constant.getUser().getId();
    public static final String SETTING_WEIGHER = "setting_weigher" + Constant.getUser().getId();
    //是否显示打印
    public static final String SHOW_PRINT = "show_print_" + Constant.getUser().getId();
}
