/*
 * Holds one DataBean carrying two independent lists: occupancy entries, each with a device's id,
 * type, time, capacity, people, payable amount, title, guest count, latest order id and waiter id,
 * and category entries with a facility count. The outer class and ScShopDeviceOccupyBean are
 * declared Serializable, while DataBean and FacilityCategoryBean are not. No method computes
 * anything: getters return what setters stored, references included.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.io.Serializable;
import java.util.List;

public class NewFoodTableEntity extends BaseMode implements Serializable {

    /**
     * Null until setData runs; the getter returns this same object.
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
         * The field name starts with an upper-case letter, but its accessors are the usual
         * getScShopDeviceOccupy and setScShopDeviceOccupy; the two lists share no key field in
         * this class, so pairing an occupancy entry with a category is left to the caller.
         */
        private List<ScShopDeviceOccupyBean> ScShopDeviceOccupy;
        private List<FacilityCategoryBean> facilityCategory;

        public List<ScShopDeviceOccupyBean> getScShopDeviceOccupy() {
            return ScShopDeviceOccupy;
        }

        public void setScShopDeviceOccupy(List<ScShopDeviceOccupyBean> ScShopDeviceOccupy) {
            this.ScShopDeviceOccupy = ScShopDeviceOccupy;
        }

        public List<FacilityCategoryBean> getFacilityCategory() {
            return facilityCategory;
        }

        public void setFacilityCategory(List<FacilityCategoryBean> facilityCategory) {
            this.facilityCategory = facilityCategory;
        }

        public static class FacilityCategoryBean {

            private int facilityNumber;
            private String categoryName;
            private String createTime;
            /**
             * id and shopId are Strings while merchantId and facilityNumber are ints, so comparing
             * them with int ids needs a conversion, e.g. "12".equals(String.valueOf(12)).
             */
            private String id;
            private int merchantId;
            private String shopId;

            public int getFacilityNumber() {
                return facilityNumber;
            }

            public void setFacilityNumber(int facilityNumber) {
                this.facilityNumber = facilityNumber;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

        }

        /**
         * Declared Serializable with only primitive and String fields, so a single entry can be
         * serialized without the surrounding response.
         */
        public static class ScShopDeviceOccupyBean implements Serializable {
            private int deviceId;
            private String deviceTime;
            private int deviceType;
            private int maxNum;
            /**
             * peopleNumber is a String while foodNumber is an int; they are stored separately and
             * never compared here, so both must be set if both are read.
             */
            private String peopleNumber;
            /**
             * A stored double; nothing here sums it from order lines.
             */
            private double shouldPay;
            private String title;
            //客人数量
            private int foodNumber;

            public int getFoodNumber() {
                return foodNumber;
            }

            public void setFoodNumber(int foodNumber) {
                this.foodNumber = foodNumber;
            }

            /**
             * Returns 0 until set, so an unset order id cannot be told apart from a real 0.
             */
            public int getJobId() {
                return jobId;
            }

            public void setJobId(int jobId) {
                this.jobId = jobId;
            }

            //最新订单ID
            private int jobId;

            public int getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(int deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceTime() {
                return deviceTime;
            }

            public void setDeviceTime(String deviceTime) {
                this.deviceTime = deviceTime;
            }

            public int getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(int deviceType) {
                this.deviceType = deviceType;
            }

            public int getMaxNum() {
                return maxNum;
            }

            public void setMaxNum(int maxNum) {
                this.maxNum = maxNum;
            }

            public String getPeopleNumber() {
                return peopleNumber;
            }

            public void setPeopleNumber(String peopleNumber) {
                this.peopleNumber = peopleNumber;
            }

            public double getShouldPay() {
                return shouldPay;
            }

            public void setShouldPay(double shouldPay) {
                this.shouldPay = shouldPay;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getWaiterId() {
                return waiterId;
            }

            public void setWaiterId(int waiterId) {
                this.waiterId = waiterId;
            }

            /**
             * Declared after its accessors, which Java allows; it reads 0 until setWaiterId runs.
             */
            private int waiterId;
        }
    }
}
