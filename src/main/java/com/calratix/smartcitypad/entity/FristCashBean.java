/*
 * Groups a top customer payment, a list of customer payments and a cash total, without extending
 * BaseMode. Money values are Strings in both nested beans that carry them, so arithmetic needs a
 * parse first.
 */
package com.calratix.smartcitypad.entity;

import java.util.List;

public class FristCashBean {

    private TopCustomerPayBean topCustomerPay;
    private List<CustomerPayListBean> customerPayList;
    private TotalCashPayBean totalCashPay;

    public TopCustomerPayBean getTopCustomerPay() {
        return topCustomerPay;
    }

    public List<CustomerPayListBean> getCustomerPayList() {
        return customerPayList;
    }

    public TotalCashPayBean getTotalCashPay() {
        return totalCashPay;
    }

    /**
     * Declares no fields, so each element of customerPayList carries no data of its own.
     */
    public static class CustomerPayListBean {
    }

    public static class TopCustomerPayBean {
        private String memberName;
        private String cashPayMoney;

        public String getMemberName() {
            return memberName;
        }

        public String getCashPayMoney() {
            return cashPayMoney;
        }
    }

    public static class TotalCashPayBean {
        private String price;

        public String getPrice() {
            return price;
        }
    }
}
