/*
 * Models a member-grade price response. Its DataBean holds a list of MemberGradePriceListBean
 * entries, each with a price held as text and an int flag. Values are only stored, with no parsing
 * or checks.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class GoodsMemberGradePriceBean extends BaseMode {

    /**
     * data : {"memberGradePriceList":[{"goodsMemberGradePrice":"1050","isDisccount":0}]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set; check before iterating.
         */
        private List<MemberGradePriceListBean> memberGradePriceList;

        public List<MemberGradePriceListBean> getMemberGradePriceList() {
            return memberGradePriceList;
        }

        public void setMemberGradePriceList(List<MemberGradePriceListBean> memberGradePriceList) {
            this.memberGradePriceList = memberGradePriceList;
        }

        public static class MemberGradePriceListBean {
            /**
             * goodsMemberGradePrice : 1050
             * isDisccount : 0
             */

            private String goodsMemberGradePrice;
            /**
             * An int, not a boolean; the sample shows 0.
             */
            private int isDisccount;

            public int getIsDisccount() {
                return isDisccount;
            }

            public void setIsDisccount(int isDisccount) {
                this.isDisccount = isDisccount;
            }

            /**
             * Returns the price as text, such as "1050", or null when unset. Parse it before
             * arithmetic; parsing throws NumberFormatException on non-numeric text.
             */
            public String getGoodsMemberGradePrice() {
                return goodsMemberGradePrice;
            }

            public void setGoodsMemberGradePrice(String goodsMemberGradePrice) {
                this.goodsMemberGradePrice = goodsMemberGradePrice;
            }
        }
    }
}
