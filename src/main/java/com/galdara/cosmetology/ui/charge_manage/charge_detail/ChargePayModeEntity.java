/*
 * Row model for the payment-method grid: itemType tells the multi-type adapter whether a row is a
 * main option with name, icon and selection, or a mixed-payment child holding one amount as text.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChargePayModeEntity implements MultiItemEntity {

    public static final int ITME_MAIN = 100;
    public static final int ITME_CHILD = 200;

    public int itemType;

    /** 主支付字段 **/
    public String name;
    public int imageRes;
    public boolean isSelect;

    /** 混合支付字段 **/
    public String principalPay;
    public String cashPay;
    public String weixinPay;
    public String ailiPay;
    public String creditPay;
    public String depositPay;

    // 支付方式
    public int payMode;

    @Override
    public int getItemType() {
        return itemType;
    }
}
