/*
 * Holds a list of ListBean rows, each with five string fields readable by getters only.
 */
package com.galdara.cosmetology.bean;

import java.util.List;

/**
 * The customer's earlier purchases.
 */
public class HistoryInfoemationBean {
    /**
     * Null, not empty, until something fills it, so check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String purchaseName;
        /**
         * actualPayment and unitPrice are strings, so sums or comparisons need parsing first.
         */
        private String actualPayment;
        private String unitPrice;
        private String remake;
        private String consumeTime;

        public String getPurchaseName() {
            return purchaseName;
        }

        public String getActualPayment() {
            return actualPayment;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getRemake() {
            return remake;
        }

        public String getConsumeTime() {
            return consumeTime;
        }
    }
}
