/*
 * Holds a bill list: `PresaleEntity` wraps `PresaleListEntity` bills, each carrying amount,
 * consumer, time, several integer status codes and a `waiterList` of `ServicesList` items, and
 * each item holds its own list of `waiterList` price/waiter entries. Most fields are public and
 * also have getters and setters, while `orderType` is private and reachable only through its
 * accessors. `PresaleEntity` is the only class here that defines value equality.
 */
package com.calratix.smartcitypad.consumer_bill;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PresaleEntity {

    /**
     * May be null; equals and hashCode go through Objects, which accept null.
     */
    public ArrayList<PresaleListEntity> presaleList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof returns false for null and lets subclasses compare equal.
        if (!(o instanceof PresaleEntity)) return false;
        PresaleEntity that = (PresaleEntity) o;
        // ArrayList.equals compares elements in order, and since PresaleListEntity keeps identity
        // equality, two wrappers are equal only when they hold the same bill instances in the same
        // order.
        return Objects.equals(presaleList, that.presaleList);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single field in an array, giving 31 plus the list's hash, so a
        // null list hashes to 31; this stays consistent with equals.
        return Objects.hash(presaleList);
    }

    @Override
    public String toString() {
        return "PresaleEntity{" +
                "presaleList=" + presaleList +
                '}';
    }

    public static class PresaleListEntity {
        /**
         * Formatted by the adapter with MathHelper.decimalFormat and split into whole and tail
         * parts.
         */
        public double actualPay;
        public String consumeTime;
        public String consumer;
        public String mobile;
        public String purchaseNames;
        public String businessName;
        /**
         * Shown as "NO:<id>" and passed to both order activities and to toPresellPay.
         */
        public int id;
        public int businessId;
        /**
         * The adapter treats 0 as a sale for background and label and any other value as a
         * service, but the arrow needs exactly 1.
         */
        public int isServiceOrder;
        public int subaccountId;
        public int orderStatus;
        public int payStatus;
        /**
         * Read only through getOrderType; the adapter branches on 0 versus any other value.
         */
        private int orderType;//0代表预收  1-代表销售
        public String serviceCompletionRatio;
        /**
         * Must be 1 together with isServiceOrder 1 for the adapter to show the arrow.
         */
        public int serviceMakeStatus;//1-可点击
        /**
         * Selection state kept on the entity and flipped in place by the adapter's click handlers;
         * starts false.
         */
        public boolean chose;

        public int districtMemberId; //会员id
        public int isBusidistrictMember;

        public double getActualPay() {
            return actualPay;
        }

        public void setActualPay(double actualPay) {
            this.actualPay = actualPay;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }

        public String getConsumer() {
            return consumer;
        }

        public void setConsumer(String consumer) {
            this.consumer = consumer;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPurchaseNames() {
            return purchaseNames;
        }

        public void setPurchaseNames(String purchaseNames) {
            this.purchaseNames = purchaseNames;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public int getIsServiceOrder() {
            return isServiceOrder;
        }

        public void setIsServiceOrder(int isServiceOrder) {
            this.isServiceOrder = isServiceOrder;
        }

        public int getSubaccountId() {
            return subaccountId;
        }

        public void setSubaccountId(int subaccountId) {
            this.subaccountId = subaccountId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getServiceCompletionRatio() {
            return serviceCompletionRatio;
        }

        public void setServiceCompletionRatio(String serviceCompletionRatio) {
            this.serviceCompletionRatio = serviceCompletionRatio;
        }

        public boolean isChose() {
            return chose;
        }

        public void setChose(boolean chose) {
            this.chose = chose;
        }

        public int getServiceMakeStatus() {
            return serviceMakeStatus;
        }

        public void setServiceMakeStatus(int serviceMakeStatus) {
            this.serviceMakeStatus = serviceMakeStatus;
        }

        /**
         * Can arrive null; the adapter replaces null with an empty ArrayList on first bind.
         */
        public List<ServicesList> waiterList;

        public List<ServicesList> getWaiterList() {
            return waiterList;
        }

        public void setWaiterList(List<ServicesList> waiterList) {
            this.waiterList = waiterList;
        }

        public int getDistrictMemberId() {
            return districtMemberId;
        }

        public void setDistrictMemberId(int districtMemberId) {
            this.districtMemberId = districtMemberId;
        }

        public int getIsBusidistrictMember() {
            return isBusidistrictMember;
        }

        public void setIsBusidistrictMember(int isBusidistrictMember) {
            this.isBusidistrictMember = isBusidistrictMember;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        /**
         * Leaves out orderType, districtMemberId and isBusidistrictMember, so log output cannot
         * show those values.
         */
        @Override
        public String toString() {
            return "PresaleListEntity{" +
                    "actualPay=" + actualPay +
                    ", consumeTime='" + consumeTime + '\'' +
                    ", consumer='" + consumer + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", purchaseNames='" + purchaseNames + '\'' +
                    ", businessName='" + businessName + '\'' +
                    ", id=" + id +
                    ", businessId=" + businessId +
                    ", isServiceOrder=" + isServiceOrder +
                    ", subaccountId=" + subaccountId +
                    ", orderStatus=" + orderStatus +
                    ", payStatus=" + payStatus +
                    ", serviceCompletionRatio='" + serviceCompletionRatio + '\'' +
                    ", chose=" + chose +
                    ", serviceMakeStatus=" + serviceMakeStatus +
                    ", waiterList=" + waiterList +
                    '}';
        }

        /**
         * One entry of a bill's service list, holding price, name and quantity as strings plus a
         * nested list of waiter entries.
         */
        public static class ServicesList {


            public String purchasePrice;
            public String purchaseName;
            public String purchaseNum;

            public String getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(String purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            @Override
            public String toString() {
                // Prints price, name and the nested list but not purchaseNum.
                return "ServicesList{" +
                        "purchasePrice='" + purchasePrice + '\'' +
                        ", purchaseName='" + purchaseName + '\'' +
                        ", waiterList=" + waiterList +
                        '}';
            }

            /**
             * The field and the nested class share one name; Java resolves it as the class where a
             * type is expected and as the field in expressions, which is why the accessors spell
             * out ServicesList.waiterList.
             */
            public List<waiterList> waiterList;

            public String getPurchasePrice() {
                return purchasePrice;
            }

            public void setPurchasePrice(String purchasePrice) {
                this.purchasePrice = purchasePrice;
            }

            public String getPurchaseName() {
                return purchaseName;
            }

            public void setPurchaseName(String purchaseName) {
                this.purchaseName = purchaseName;
            }

            public List<ServicesList.waiterList> getWaiterList() {
                return waiterList;
            }

            public void setWaiterList(List<ServicesList.waiterList> waiterList) {
                this.waiterList = waiterList;
            }

            /**
             * Pairs a service price with a waiters string, both kept as text.
             */
            public static class waiterList {

                public String servicePrice;
                public String waiters;

                public String getServicePrice() {
                    return servicePrice;
                }

                public void setServicePrice(String servicePrice) {
                    this.servicePrice = servicePrice;
                }

                public String getWaiters() {
                    return waiters;
                }

                public void setWaiters(String waiters) {
                    this.waiters = waiters;
                }

                @Override
                public String toString() {
                    // Log output labels these entries "WaiterListBean" rather than the class name.
                    return "WaiterListBean{" +
                            "servicePrice='" + servicePrice + '\'' +
                            ", waiters='" + waiters + '\'' +
                            '}';
                }
            }
        }
    }
}
