/*
 * Response model extending BaseMode whose data pairs five double totals with a list of
 * per-salesman rows. The totals are doubles while each row's totalPrice is a string, so a row's
 * value must be parsed before it can be compared with or added to the totals.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class SaleRecordListByProductBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double saleAmount;
        private double cashPaySaleAmount;
        private double principalPaySaleAmount;
        private double cardPaySaleAmount;
        /**
         * None of these totals is derived from another here; each is read as given.
         */
        private double totalAmount;
        private List<RowsBean> rows;

        public double getSaleAmount() {
            return saleAmount;
        }

        public double getCashPaySaleAmount() {
            return cashPaySaleAmount;
        }

        public double getPrincipalPaySaleAmount() {
            return principalPaySaleAmount;
        }

        public double getCardPaySaleAmount() {
            return cardPaySaleAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String salesman;
            private String totalPrice;
            private String phone;
            /**
             * Numeric id of the salesman, kept apart from the display name in salesman.
             */
            private int salesmanId;

            public String getSalesman() {
                return salesman;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public String getPhone() {
                return phone;
            }

            public int getSalesmanId() {
                return salesmanId;
            }
        }
    }
}
