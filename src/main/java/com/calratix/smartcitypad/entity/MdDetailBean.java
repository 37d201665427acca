/*
 * Extends BaseMode with a total string and a DataBeanX that wraps a totalPrice and a list of cash
 * rows. Rows sit two levels down, at getData().getData(), and either step can be null when
 * unpopulated. Each row splits cash amounts into recharge, payment, appointment, write-off and
 * refund doubles, alongside customer, salesman, operator, time and an account id.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class MdDetailBean extends BaseMode {

    private DataBeanX data;
    /**
     * A String on the outer bean, while totalPrice is a double inside DataBeanX; nothing here
     * keeps the two consistent.
     */
    private String total;

    public DataBeanX getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public static class DataBeanX {
        private double totalPrice;
        private List<DataBean> data;

        public double getTotalPrice() {
            return totalPrice;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String customerInfo;
            private String salesMan;
            private String operator;
            private double cashPayRecharge;
            private double cashPayMoney;
            private double cashPayAppointment;
            private double cashPayWriteoff;
            private String consumeTime;
            /**
             * Held apart from the other cash amounts; this class does not net it against them.
             */
            private double cashPayRefund;
            private int accountId;

            public String getCustomerInfo() {
                return customerInfo;
            }

            public String getSalesMan() {
                return salesMan;
            }

            public String getOperator() {
                return operator;
            }

            public double getCashPayRecharge() {
                return cashPayRecharge;
            }

            public double getCashPayMoney() {
                return cashPayMoney;
            }

            public double getCashPayAppointment() {
                return cashPayAppointment;
            }

            public double getCashPayWriteoff() {
                return cashPayWriteoff;
            }

            public String getConsumeTime() {
                return consumeTime;
            }

            public double getCashPayRefund() {
                return cashPayRefund;
            }

            public int getAccountId() {
                return accountId;
            }
        }
    }
}
