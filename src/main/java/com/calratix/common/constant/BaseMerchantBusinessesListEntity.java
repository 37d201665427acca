/*
 * Plain data holder for a list of merchant business entries. It extends BaseMode with a data list
 * of DataBean items carrying ids, names, money amounts and status values, exposed through getters
 * and setters with no logic.
 */
package com.calratix.common.constant;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class BaseMerchantBusinessesListEntity extends BaseMode {

    /**
     * Null until set, so callers iterating it need a null check.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One business entry. Its int and double fields start at 0 and its Object fields at null until
     * set, so a 0 cannot be told apart from a value never set.
     */
    public static class DataBean {
        private int id;
        /**
         * Fields typed Object carry no fixed type here; a reader must check the runtime type
         * before casting or comparing.
         */
        private Object priority;
        private Object description;
        private String businessName;
        private int businessType;
        private Object depositId;//可不传
        private Object depositName;
        private Object defaultId;//可不传
        private int accountType;
        private int merchantId;
        /**
         * paySupportType : 0 非安康券商户， 1 安康券商户
         *
         * 充值返还币 referralMoney
         * referralType 返币计算方式标准
         * businessStatus 业务状态
         */

        private int discount;
        /**
         * Unlike discount, which is an int, the limit is untyped and may be null.
         */
        private Object discountLimit;

        private Object shopId;
        /**
         * Money amounts are held as double, so sums and comparisons are subject to binary
         * rounding; for example, 0.1 + 0.2 is not exactly 0.3.
         */
        private double funds;
        private double depositThreshold;
        private double interestMoney;
        private Object supportConsumeService;
        private Object supportPurchaseGoods;
        private Object supportPurchaseService;
        /**
         * isReach is an int while isUsed is untyped, so the two flags are read differently.
         */
        private int isReach;
        private Object isUsed;

        /**
         * Although the comment above lists 0 and 1, the field is an Object, so checking it means
         * converting the held value first; null means it was never set.
         */
        private Object paySupportType;
        private Object referralMoney;
        private Object referralType;

        /**
         * businessStatus is an int and defaults to 0; salesStatus is untyped and defaults to null.
         */
        private int businessStatus;
        private Object salesStatus;
        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        /**
         * Returns the shop id as an Object, unlike the int merchantId and id.
         */
        public Object getShopId() {
            return shopId;
        }

        public void setShopId(Object shopId) {
            this.shopId = shopId;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        /**
         * Returns null when no deposit id was set.
         */
        public Object getDepositId() {
            return depositId;
        }

        public void setDepositId(Object depositId) {
            this.depositId = depositId;
        }

        /**
         * Returns the stored double directly; no rounding or conversion is applied.
         */
        public double getFunds() {
            return funds;
        }

        public void setFunds(double funds) {
            this.funds = funds;
        }

        public double getDepositThreshold() {
            return depositThreshold;
        }

        public void setDepositThreshold(double depositThreshold) {
            this.depositThreshold = depositThreshold;
        }

        public double getInterestMoney() {
            return interestMoney;
        }

        public void setInterestMoney(double interestMoney) {
            this.interestMoney = interestMoney;
        }

        public Object getSupportConsumeService() {
            return supportConsumeService;
        }

        public void setSupportConsumeService(Object supportConsumeService) {
            this.supportConsumeService = supportConsumeService;
        }

        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public Object getSupportPurchaseGoods() {
            return supportPurchaseGoods;
        }

        public void setSupportPurchaseGoods(Object supportPurchaseGoods) {
            this.supportPurchaseGoods = supportPurchaseGoods;
        }

        public Object getSupportPurchaseService() {
            return supportPurchaseService;
        }

        public void setSupportPurchaseService(Object supportPurchaseService) {
            this.supportPurchaseService = supportPurchaseService;
        }

        public int getIsReach() {
            return isReach;
        }

        public void setIsReach(int isReach) {
            this.isReach = isReach;
        }

        /**
         * Null when no default id was set.
         */
        public Object getDefaultId() {
            return defaultId;
        }

        public void setDefaultId(Object defaultId) {
            this.defaultId = defaultId;
        }

        public Object getIsUsed() {
            return isUsed;
        }

        public void setIsUsed(Object isUsed) {
            this.isUsed = isUsed;
        }

        public Object getDiscountLimit() {
            return discountLimit;
        }

        public void setDiscountLimit(Object discountLimit) {
            this.discountLimit = discountLimit;
        }

        public Object getDepositName() {
            return depositName;
        }

        public void setDepositName(Object depositName) {
            this.depositName = depositName;
        }

        public Object getReferralType() {
            return referralType;
        }

        public void setReferralType(Object referralType) {
            this.referralType = referralType;
        }

        public int getBusinessStatus() {
            return businessStatus;
        }

        public void setBusinessStatus(int businessStatus) {
            this.businessStatus = businessStatus;
        }

        public Object getSalesStatus() {
            return salesStatus;
        }

        public void setSalesStatus(Object salesStatus) {
            this.salesStatus = salesStatus;
        }

        public Object getPaySupportType() {
            return paySupportType;
        }

        public void setPaySupportType(Object paySupportType) {
            this.paySupportType = paySupportType;
        }

        /**
         * referralMoney is returned untyped, unlike the double money fields, so it cannot be added
         * to funds without conversion.
         */
        public Object getReferralMoney() {
            return referralMoney;
        }

        public void setReferralMoney(Object referralMoney) {
            this.referralMoney = referralMoney;
        }

        /**
         * Primitive int, so an entry without an id reads as 0 rather than null.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getPriority() {
            return priority;
        }

        public void setPriority(Object priority) {
            this.priority = priority;
        }

        /**
         * Untyped like priority; null when not set.
         */
        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

    }
}
