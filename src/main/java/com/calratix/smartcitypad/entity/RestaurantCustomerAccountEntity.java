/*
 * Holds one customer account record as public fields with no methods, so values are read and
 * written directly; most figures, including both principal fields, are Strings and must be parsed
 * before arithmetic, and businessInfo links to a nested RestaurantCustomerBusinessInfoEntity.
 */
package com.calratix.smartcitypad.entity;

/**
 * 副卡信息
 */
public class RestaurantCustomerAccountEntity {
        /**
         * id, merchantId and memberId are longs and default to 0, while businessId and shopId are
         * Strings that default to null.
         */
        public long id;
        /**
         *  商户号
         */
        public long merchantId;
        public long memberId;
        public String businessId;
        /**
         * 本金
         */
        public String princi;
        /**
         *  可用利息
         */
        public String usableInterest;
        /**
         * 备注
         */
        public String remark;
        public String status;
        public String createTime;
        public String operatorId;
        /**
         * discount is the only int field; the other account terms are Strings and read null when
         * absent.
         */
        public int discount;
        public String additionalTime;
        /**
         *     附加金
         */
        public String additionalMoney;
        /**
         *    本金
         */
        public String principal;
        /**
         *     期限
         */
        public String periodTime;
        public String isAdditional;
        /**
         *    利息
         */
        public String interest;
        /**
         *     是否粉丝
         */
        public String isFans;
        public String isShare;
        /**
         *     生日消费日期
         */
        public String birthdayConsumeDate;
        /**
         *     生日消费金额
         */
        public String birthdayConsumeAmount;
        /**
         *     满减金额
         */
        public String fullDecrementAmount;
        /**
         *     满减折扣
         */
        public String fullDecrementDiscount;
        /**
         *     会员卡号
         */
        public String membershipCardNumber;
        public String businessName;
        public String shopId;
        public String shopName;
        /**
         *     账户名称
         */
        public String accountName;

        /**
         * Nested business record; null unless assigned, so guard before reading its fields.
         */
        public RestaurantCustomerBusinessInfoEntity businessInfo;
}
