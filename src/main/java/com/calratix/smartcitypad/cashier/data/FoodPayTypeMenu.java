/*
 * Lists the pay methods as shared constants, each with a numeric type code, a display name and a
 * drawable icon. The codes used are 1 to 8 and 14. There is no equals override, so two menus match
 * only by reference or by comparing the type field. The fields are public and not final, so a
 * write to a constant's field is seen everywhere that constant is used.
 */
package com.calratix.smartcitypad.cashier.data;

import com.calratix.smartcitypad.R;

public class FoodPayTypeMenu {
    public int type;
    public String name;
    public int icon;

    public FoodPayTypeMenu(int type, String name, int icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }


    public static final FoodPayTypeMenu COMBINED_PAYMENT = new FoodPayTypeMenu(1, "组合支付", R.drawable.icon_cy_qita);

    public static final FoodPayTypeMenu CASH = new FoodPayTypeMenu(2, "现金", R.drawable.icon_cy_xianjin);
    public static final FoodPayTypeMenu WE_CHAT = new FoodPayTypeMenu(4, "微信", R.drawable.icon_cy_weixin);
    public static final FoodPayTypeMenu ALY = new FoodPayTypeMenu(5, "支付宝", R.drawable.icon_cy_zhifubao);
    /**
     * CREDIT_CARD and BANK_CARD use the same icon and differ only by type code (6 and 7) and name.
     */
    public static final FoodPayTypeMenu CREDIT_CARD = new FoodPayTypeMenu(6, "信用卡", R.drawable.icon_cy_yinhangka);
    public static final FoodPayTypeMenu BANK_CARD = new FoodPayTypeMenu(7, "银行卡", R.drawable.icon_cy_yinhangka);

    /**
     * MEMBER_ACCOUNT and DEPOSIT reuse the cash icon, so they can be told apart from CASH only by
     * type or name.
     */
    public static final FoodPayTypeMenu MEMBER_ACCOUNT = new FoodPayTypeMenu(3, "商品套餐剩余金额", R.drawable.icon_cy_xianjin);
    public static final FoodPayTypeMenu DEPOSIT = new FoodPayTypeMenu(8, "定金", R.drawable.icon_cy_xianjin);

    public static final FoodPayTypeMenu MEI_TUAN = new FoodPayTypeMenu(14, "美团", R.drawable.icon_cy_meituan);
}
