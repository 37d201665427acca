/*
 * Describes a list of account entries under data, each with int type codes, money-like values held
 * partly as Strings and partly as doubles, and an optional giveGoods list. Only some state can
 * change after loading: each entry's check flag, and each goods item's goods_num and TextWatcher.
 * Everything else is read-only here, and fields left unset stay at Java defaults, so getData() and
 * getGiveGoods() return null when absent.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class MemberAccountBean extends BaseMode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int businessType;
        private String id;
        private int accountType;
        private int referralType;
        /**
         * funds and depositInterest are Strings while depositThreshold and referralMoney are
         * doubles. Comparing funds with depositThreshold needs Double.parseDouble, which throws on
         * null or non-numeric text.
         */
        private String funds;
        private String businessName;
        private int paySupportType;
        private int discount;
        /**
         * May be null as well as empty, so iterate only after a null check.
         */
        private List<MemberAccountBean.DataBean.GiveGoodsBean> giveGoods;
        private double depositThreshold;
        private String depositInterest;
        private double referralMoney;
        /**
         * Starts false and changes only through setCheck, so it can be toggled without touching
         * any loaded value.
         */
        private boolean check;

        public int getBusinessType() {
            return businessType;
        }

        public String getId() {
            return id;
        }

        public int getAccountType() {
            return accountType;
        }

        public int getReferralType() {
            return referralType;
        }

        public String getFunds() {
            return funds;
        }

        public String getBusinessName() {
            return businessName;
        }

        public int getPaySupportType() {
            return paySupportType;
        }

        public int getDiscount() {
            return discount;
        }

        public List<MemberAccountBean.DataBean.GiveGoodsBean> getGiveGoods() {
            return giveGoods;
        }

        public double getDepositThreshold() {
            return depositThreshold;
        }

        public String getDepositInterest() {
            return depositInterest;
        }

        public double getReferralMoney() {
            return referralMoney;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Every field of a goods entry is a String, including goods_num and goods_price. For
         * example, a price of "12.50" and a num of "2" must both be parsed before they give 25.0.
         */
        public static class GiveGoodsBean {
            private String goods_id;
            private String goods_name;
            private String goods_num;
            private String stock_id;
            private String goods_price;
            /**
             * Holds an android.text.TextWatcher, the platform callback interface for text changes.
             * This object never invokes it; it only stores and returns the reference.
             */
            private android.text.TextWatcher textWatcher;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            /**
             * The only goods field with a setter, so goods_num can be replaced after loading while
             * the other goods fields stay as received.
             */
            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getStock_id() {
                return stock_id;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public android.text.TextWatcher getTextWatcher() {
                return textWatcher;
            }

            public void setTextWatcher(android.text.TextWatcher textWatcher) {
                this.textWatcher = textWatcher;
            }
        }
    }
}
