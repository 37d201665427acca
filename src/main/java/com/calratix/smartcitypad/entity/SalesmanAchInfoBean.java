/*
 * Response model extending BaseMode whose data holds one list of records, each with consumer and
 * purchase names plus a time and an amount, all kept as strings. Fields have getters only, so they
 * are filled by reflection or stay null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class SalesmanAchInfoBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The field name begins with get, so its accessor reads getGetSalesmanAchInfo.
         */
        private List<SalesmanAchInfoBean.DataBean.GetSalesmanAchInfoBean> getSalesmanAchInfo;

        public List<SalesmanAchInfoBean.DataBean.GetSalesmanAchInfoBean> getGetSalesmanAchInfo() {
            return getSalesmanAchInfo;
        }

        public static class GetSalesmanAchInfoBean {
            private String consumer;
            private String purchaseName;
            private String achTime;
            private String achPay;

            public String getConsumer() {
                return consumer;
            }

            public String getPurchaseName() {
                return purchaseName;
            }

            public String getAchTime() {
                return achTime;
            }

            public String getAchPay() {
                return achPay;
            }
        }
    }
}
