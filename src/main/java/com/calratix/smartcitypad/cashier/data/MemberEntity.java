/*
 * Holds a member with their account list and coupon list, plus the account and coupon currently
 * picked in selectAccount and selectCoupon.
 */
package com.calratix.smartcitypad.cashier.data;

import java.util.ArrayList;
import java.util.List;

public class MemberEntity {
    public int id;
    public String userId;
    public String memberName;
    public String mobile;
    public List<AccountEntity> accountList;
    public List<CouponEntity> couponList;
    public AccountEntity selectAccount;
    public CouponEntity selectCoupon;

    public static class CouponEntity {
        public int couponId;
        public String name;
        public double amount;
        public double amountMin;
        public String couponType;
        public double availablBalance;
        public boolean select;
        public double useRatio;
        public int discount;

        /**
         * 只支持优惠抵扣（01）和商品折扣（02）类型的优惠券
         *
         * @return 是否支持
         */
        public boolean isSupport() {
            // A new list is built on every call and searched with String.equals, so only exactly
            // "01" or "02" pass. A null couponType, or " 01" with a leading space, gives false.
            List<String> couponList = new ArrayList<String>();
            couponList.add("01");
            couponList.add("02");
            return couponList.contains(couponType);
        }
    }

    public static class AccountEntity {
        public int id;
        public String accountName;
        //余额
        public double principal;
        //本次输入金额
        public String inputPrice;
        //是否选择
        public boolean checked;

        @Override
        public String toString() {
            // The "" prefix makes a null accountName print as "null" instead of throwing.
            return "" + accountName;
        }

        /**
         * Accounts count as equal when their ids match, and hashCode returns that id. So two
         * accounts with the same id but different balances or input amounts match in contains,
         * indexOf and hash sets.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AccountEntity)) {
                return false;
            }
            AccountEntity target = (AccountEntity) obj;
            return id == target.id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }
}
