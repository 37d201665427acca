/*
 * Models a consumption-list response: a BaseMode whose DataBean holds a total and a list of
 * ConsumeAccountListBean accounts, each with its own list of ConsumeAccountInfoListBean entries.
 * The classes only store values, and no total is computed or checked against its parts. In the
 * sample, 2000.00 does equal 1000 + 1000. Amounts mix types, double in some fields and String in
 * others, so callers convert before adding or comparing.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ConsumeListInfoBean extends BaseMode {

    /**
     * data : {"totalActualPay":"2000.00","consumeAccountList":[{"purchaseNames":"","actualPay":2000,"id":2,"consumeAccountInfoList":[{"consumeTime":null,"shouldPay":1000,"id":4,"purchaseName":"测试","actualPay":"1000.00"},{"consumeTime":"2018-09-17 05:47:00","shouldPay":1000,"id":3,"purchaseName":"测试","actualPay":"1000.00"}]}]}
     */

    private DataBean data;

    /**
     * Null until set, since the field has no initializer.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * totalActualPay : 2000.00
         * consumeAccountList : [{"purchaseNames":"","actualPay":2000,"id":2,"consumeAccountInfoList":[{"consumeTime":null,"shouldPay":1000,"id":4,"purchaseName":"测试","actualPay":"1000.00"},{"consumeTime":"2018-09-17 05:47:00","shouldPay":1000,"id":3,"purchaseName":"测试","actualPay":"1000.00"}]}]
         */

        private String totalActualPay;
        /**
         * Null until set; check before iterating.
         */
        private List<ConsumeAccountListBean> consumeAccountList;

        /**
         * Returns the total as text, such as "2000.00" in the sample. Parse it, for instance with
         * Double.parseDouble or BigDecimal, before arithmetic, and expect NumberFormatException
         * for non-numeric text.
         */
        public String getTotalActualPay() {
            return totalActualPay;
        }

        public void setTotalActualPay(String totalActualPay) {
            this.totalActualPay = totalActualPay;
        }

        public List<ConsumeAccountListBean> getConsumeAccountList() {
            return consumeAccountList;
        }

        public void setConsumeAccountList(List<ConsumeAccountListBean> consumeAccountList) {
            this.consumeAccountList = consumeAccountList;
        }

        /**
         * One account with a write-off flag, a selection flag and its detail entries. actualPay is
         * a double here, though the same key in the detail entries is text.
         */
        public static class ConsumeAccountListBean {
            /**
             * purchaseNames :
             * actualPay : 2000
             * id : 2
             * consumeAccountInfoList : [{"consumeTime":null,"shouldPay":1000,"id":4,"purchaseName":"测试","actualPay":"1000.00"},{"consumeTime":"2018-09-17 05:47:00","shouldPay":1000,"id":3,"purchaseName":"测试","actualPay":"1000.00"}]
             */
            private int isWriteOff;
            /**
             * A String here but an Object in ConsumeAccountInfoListBean, where the sample sends
             * null. This one is also null when unset.
             */
            private String consumeTime;
            private String purchaseNames;
            private double actualPay;
            private int  id;
            /**
             * Public, so it can be set directly or through setCheck. It is false by default, so
             * accounts start unselected.
             */
            public boolean  isCheck;
            private List<ConsumeAccountInfoListBean> consumeAccountInfoList;

            public int getIsWriteOff() {
                return isWriteOff;
            }

            public void setIsWriteOff(int isWriteOff) {
                this.isWriteOff = isWriteOff;
            }

            /**
             * isCheck and setCheck follow the JavaBeans boolean pattern, which makes the property
             * name check rather than isCheck.
             */
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public String getConsumeTime() {
                return consumeTime;
            }

            public void setConsumeTime(String consumeTime) {
                this.consumeTime = consumeTime;
            }

            public String getPurchaseNames() {
                return purchaseNames;
            }

            public void setPurchaseNames(String purchaseNames) {
                this.purchaseNames = purchaseNames;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getActualPay() {
                return actualPay;
            }

            public void setActualPay(double actualPay) {
                this.actualPay = actualPay;
            }

            public List<ConsumeAccountInfoListBean> getConsumeAccountInfoList() {
                return consumeAccountInfoList;
            }

            public void setConsumeAccountInfoList(List<ConsumeAccountInfoListBean> consumeAccountInfoList) {
                this.consumeAccountInfoList = consumeAccountInfoList;
            }

            /**
             * One detail entry. shouldPay is a double and actualPay a String, so comparing them
             * needs a conversion; 1000 against "1000.00" parses to equal values.
             */
            public static class ConsumeAccountInfoListBean {
                /**
                 * consumeTime : null
                 * shouldPay : 1000
                 * id : 4
                 * purchaseName : 测试
                 * actualPay : 1000.00
                 */

                private Object consumeTime;
                private double shouldPay;
                private int id;
                private String purchaseName;
                private String actualPay;

                /**
                 * Returns Object because the time may be null or a string, as in the sample. Check
                 * for null before casting or calling toString.
                 */
                public Object getConsumeTime() {
                    return consumeTime;
                }

                public void setConsumeTime(Object consumeTime) {
                    this.consumeTime = consumeTime;
                }

                public double getShouldPay() {
                    return shouldPay;
                }

                public void setShouldPay(double shouldPay) {
                    this.shouldPay = shouldPay;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getPurchaseName() {
                    return purchaseName;
                }

                public void setPurchaseName(String purchaseName) {
                    this.purchaseName = purchaseName;
                }

                public String getActualPay() {
                    return actualPay;
                }

                public void setActualPay(String actualPay) {
                    this.actualPay = actualPay;
                }
            }
        }
    }
}
