package com.calratix.smartcitypad.market_print.module;

import android.text.TextUtils;

/**
 * EscPos 渲染类型
 */
public class EscposRenderType {
    public static final String BD_IMG = "bd_img";
    public static final String SHOP_IMG = "shop_img";
    public static final String BAR_CODE = "bar_code"; //条形码
    public static final String TXT = "txt"; //文字

    /**
     * 是否是二维码
     *
     * @param type 类型
     * @return true 二维码；
     */
    public static boolean isQrCode(String type) {
        // Both image kinds, brand and store, render as QR codes. Any other value, including null,
        // gives false.
        return (TextUtils.equals(BD_IMG, type) || TextUtils.equals(SHOP_IMG, type));
    }

    /**
     * 是否是条形码
     *
     * @param type 类型
     * @return true 条形码；false 否
     */
    public static boolean isBarCode(String type) {
        // A null type gives false, so entries without a type never count as bar codes.
        return TextUtils.equals(BAR_CODE, type);
    }

    /**
     * 占位符是否客户
     *
     * @param placeholder 占位符
     * @return true 客户；
     */
    public static boolean isCustomer(String placeholder) {
        // 自定义的客户文本没有占位符
        return TextUtils.isEmpty(placeholder);
    }

    /**
     * 是否是文本
     *
     * @param group 分组组别
     * @return true 是；
     */
    public static boolean groupIsText(String group) {
        // Compares against the literal "text", not TXT ("txt"); group and type use separate
        // values.
        return TextUtils.equals("text", group);
    }
}
