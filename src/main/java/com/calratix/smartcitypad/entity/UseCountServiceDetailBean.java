/*
 * Models a response whose payload pairs summary figures with a list of detail rows. The root
 * extends BaseMode and holds one DataBeanX. DataBeanX carries appointment counts, a service count
 * and a service achievement total, plus its own list of DataBean rows. Each row describes one
 * consumption record: customer name and info, mobile, service, waiter and shop names, a consume
 * time, a use count, an achievement amount, an appointment marker and an order id. None of the
 * classes compute anything; the totals are stored as given and are not derived from the rows.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class UseCountServiceDetailBean extends BaseMode{

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Summary level. The rows live in the nested DataBeanX.DataBean, which is a different class
     * from the DataBean types in other beans of this package.
     */
    public static class DataBeanX {

        private int appointNum;
        private int noAppointNum;
        private int serviceCount;
        private double serviceAchievement;
        /**
         * Detail rows for the summary, null until set. Nothing checks that their count or sums
         * match the fields above.
         */
        private List<DataBean> data;

        public int getServiceCount() {
            return serviceCount;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public double getServiceAchievement() {
            return serviceAchievement;
        }

        public void setServiceAchievement(double serviceAchievement) {
            this.serviceAchievement = serviceAchievement;
        }

        public int getAppointNum() {
            return appointNum;
        }

        public void setAppointNum(int appointNum) {
            this.appointNum = appointNum;
        }

        public int getNoAppointNum() {
            return noAppointNum;
        }

        public void setNoAppointNum(int noAppointNum) {
            this.noAppointNum = noAppointNum;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String customerName;
            private String customerInfo;
            private String mobile;
            private String serviceName;
            private String waiterName;
            private String shopName;
            /**
             * Kept as a String, so any ordering or date arithmetic needs the caller to parse it
             * first.
             */
            private String consumeTime;
            private int useCount;
            /**
             * Amount held as a double, matching serviceAchievement in the summary.
             */
            private double achPay;
            /**
             * The per-row appointment marker is a String, while the summary's appointNum and
             * noAppointNum are ints, so tallying rows against those counts means comparing string
             * values.
             */
            private String isAppoint;
            private int orderId;

            public String getConsumeTime() {
                return consumeTime;
            }

            public void setConsumeTime(String consumeTime) {
                this.consumeTime = consumeTime;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public void setWaiterName(String waiterName) {
                this.waiterName = waiterName;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getCustomerInfo() {
                return customerInfo;
            }

            public void setCustomerInfo(String customerInfo) {
                this.customerInfo = customerInfo;
            }

            public int getUseCount() {
                return useCount;
            }

            public void setUseCount(int useCount) {
                this.useCount = useCount;
            }

            public double getAchPay() {
                return achPay;
            }

            public void setAchPay(double achPay) {
                this.achPay = achPay;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getIsAppoint() {
                return isAppoint;
            }

            public void setIsAppoint(String isAppoint) {
                this.isAppoint = isAppoint;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }
        }
    }
}
