/*
 * Response model extending BaseMode whose data wraps a list of payment-method entries, each with
 * an id, type, name, status, code and signature URL. Only payStatus can be changed after
 * construction, so callers can toggle an entry's status in place while the other fields keep the
 * values they were filled with.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class PaymentMethodByMerchantIdBean extends BaseMode {

    /**
     * Null until filled from outside, since neither a setter nor a constructor assigns it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PayNameInfoListBean> payNameInfoList;

        public List<PayNameInfoListBean> getPayNameInfoList() {
            return payNameInfoList;
        }

        public static class PayNameInfoListBean {
            private int payStatus;
            private int id;
            private int type;
            private String payName;
            private String signatureUrl;
            private int payCode;

            public PayNameInfoListBean() {
            }
            
            /**
             * Builds an entry that carries only a type; id, payCode and payStatus stay 0 and the
             * strings stay null.
             */
            public PayNameInfoListBean(int type) {
                this.type = type;
            }

            public int getPayStatus() {
                return payStatus;
            }

            public void setPayStatus(int payStatus) {
                this.payStatus = payStatus;
            }

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getPayName() {
                return payName;
            }

            public String getSignatureUrl() {
                return signatureUrl;
            }

            public int getPayCode() {
                return payCode;
            }
        }
    }
}
