/*
 * Holds a coupon's usable date window as two strings; the constructor takes start before end,
 * without parsing or checking order.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketCustomerGoodsCouponTimeEntity {
    /**
     * Date	True	可用日期结束
     */
    public String endDate;
    /**
     * Date	True	可用日期开始
     */
    public String startDate;

    public NewMarketCustomerGoodsCouponTimeEntity(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
