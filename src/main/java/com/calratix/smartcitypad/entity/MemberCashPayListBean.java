/*
 * Wraps a cash-payment list in two levels: data holds a DataBean whose only content is a list of
 * records. Nothing here writes fields, so absent parts read as null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class MemberCashPayListBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Because the field name itself begins with get, its accessor reads
         * getGetMemberCashPayList.
         */
        private List<MemberCashPayListBean.DataBean.GetMemberCashPayListBean> getMemberCashPayList;

        public List<MemberCashPayListBean.DataBean.GetMemberCashPayListBean> getGetMemberCashPayList() {
            return getMemberCashPayList;
        }

        public static class GetMemberCashPayListBean {
            /**
             * cashPayMoney is text, not a number, so parse it before summing; Double.parseDouble
             * throws on null.
             */
            private String cashPayMoney;
            private String salesman;
            private String consumeTime;
            private int orderType;

            public String getCashPayMoney() {
                return cashPayMoney;
            }

            public String getSalesman() {
                return salesman;
            }

            public String getConsumeTime() {
                return consumeTime;
            }

            public int getOrderType() {
                return orderType;
            }
        }
    }
}
