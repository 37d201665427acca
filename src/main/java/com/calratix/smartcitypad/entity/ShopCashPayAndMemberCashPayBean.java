/*
 * Response model extending BaseMode whose data wraps a list of customer payment rows. Each row has
 * a member name, a cash amount as a string and an int member id.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ShopCashPayAndMemberCashPayBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CustomerPayListBean> customerPayList;

        public List<CustomerPayListBean> getCustomerPayList() {
            return customerPayList;
        }

        public static class CustomerPayListBean {
            private String memberName;
            /**
             * A string amount, so it must be parsed before being totalled.
             */
            private String cashPayMoney;
            private int memberId;

            public String getMemberName() {
                return memberName;
            }

            public String getCashPayMoney() {
                return cashPayMoney;
            }

            public int getMemberId() {
                return memberId;
            }
        }
    }
}
