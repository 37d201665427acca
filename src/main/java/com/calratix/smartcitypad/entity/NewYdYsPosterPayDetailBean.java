/*
 * Holds the reward detail payload as a DataBean with summary amounts and a list of DetailDatasBean
 * rows. Each row names a shop, goods, customer and referrers, and carries their reward amounts and
 * statuses. Only totalX carries a Gson SerializedName, which maps the key total onto it; no other
 * field is annotated. Summary values such as totalReward, issuedAmount and noIssuedAmount are
 * plain stored numbers that nothing here checks against each other. Reward amounts are split
 * across types: refereeReward and sumRefereeReward are doubles, while directRefereeReward and
 * secondRefereeReward are Strings.
 */
package com.calratix.smartcitypad.entity;

import com.google.gson.annotations.SerializedName;
import com.calratix.common.entity.BaseMode;

import java.util.List;

/**
 * 功能：获取奖励明细返回bean
 */

public class NewYdYsPosterPayDetailBean extends BaseMode {

    /**
     * Stays null until set; getData does no null check, so a payload without data yields null
     * here.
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
         * The Java name totalX can be renamed freely, but the annotation value total must match
         * the incoming key, or this int stays at 0.
         */
        @SerializedName("total")
        private int totalX;

        //奖励总额 totalReward
        private double totalReward;
        //已发放金额 issuedAmount
        private double issuedAmount;


        //总金额
        private double totlePrice;
        /**
         * Kept as a String, so any arithmetic on the rate needs an explicit parse by the caller,
         * which can fail on non-numeric text.
         */
        private String exchangeRate;
        private int totleNum;
        /**
         * Stored, not derived: with totalReward 100.0 and issuedAmount 40.0 nothing here computes
         * 60.0; the value comes only from the setter or the parsed input.
         */
        private double noIssuedAmount;
        /**
         * Null when never set; the getter hands back this same list reference, so edits made
         * through it change this bean.
         */
        private List<DetailDatasBean> detailDatas;

        public double getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(double totalReward) {
            this.totalReward = totalReward;
        }

        public double getIssuedAmount() {
            return issuedAmount;
        }

        public void setIssuedAmount(double issuedAmount) {
            this.issuedAmount = issuedAmount;
        }

        /**
         * The accessors keep the Java name totalX even though the value arrives under the key
         * total.
         */
        public int getTotalX() {
            return totalX;
        }

        public void setTotalX(int totalX) {
            this.totalX = totalX;
        }

        public double getTotlePrice() {
            return totlePrice;
        }

        public void setTotlePrice(double totlePrice) {
            this.totlePrice = totlePrice;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public int getTotleNum() {
            return totleNum;
        }

        public void setTotleNum(int totleNum) {
            this.totleNum = totleNum;
        }

        public double getNoIssuedAmount() {
            return noIssuedAmount;
        }

        public void setNoIssuedAmount(double noIssuedAmount) {
            this.noIssuedAmount = noIssuedAmount;
        }

        /**
         * Returns the stored list itself, possibly null, so a caller iterating it should guard for
         * that.
         */
        public List<DetailDatasBean> getDetailDatas() {
            return detailDatas;
        }

        public void setDetailDatas(List<DetailDatasBean> detailDatas) {
            this.detailDatas = detailDatas;
        }

        /**
         * One row of the detail list. Times such as saleTime and receiveTime stay unparsed
         * Strings. Status fields mix types: rewardStatus is an int, while receiveStatus and
         * secondRewardStatus are Strings.
         */
        public static class DetailDatasBean {
            //售价
            private double salePrice;
            //商品数量
            private int saleNum;
            //门店名称
            private String shopName;
            //总奖励
            private double sumRefereeReward;


            /**
             * Every String field here starts as null and every numeric one as zero, so a row that
             * sets only some fields leaves the rest at those defaults.
             */
            private String goodsName;
            private String activityType;
            private String customer;
            private String directReferre;
            private String directReferrePhone;
            private String refereeName;
            private String phone;
            private String saleTime;
            /**
             * Held as Strings, unlike refereeReward and sumRefereeReward, so summing them with the
             * double rewards needs a parse first.
             */
            private String directRefereeReward;
            private String secondRefereeReward;
            /**
             * onLineType and activityType are free Strings; no set of allowed values is enforced
             * here.
             */
            private String onLineType;
            private String receiveStatus;
            private String receiveTime;
            /**
             * refereePhone and phone are separate fields with separate accessors; setting one
             * leaves the other untouched.
             */
            private String refereePhone;
            private String secondRefereeName;
            /**
             * An int, so a status that was never set reads as 0 and cannot be told apart from an
             * explicit 0.
             */
            private int rewardStatus;

            //直接上级分钱金额 refereeReward
            private double refereeReward;

            //二级奖励状态 secondRewardStatus
            private String secondRewardStatus;

            public double getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(double salePrice) {
                this.salePrice = salePrice;
            }

            public String getRefereePhone() {
                return refereePhone;
            }

            public void setRefereePhone(String refereePhone) {
                this.refereePhone = refereePhone;
            }

            public String getSecondRefereeReward() {
                return secondRefereeReward;
            }

            public void setSecondRefereeReward(String secondRefereeReward) {
                this.secondRefereeReward = secondRefereeReward;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getDirectRefereeReward() {
                return directRefereeReward;
            }

            public void setDirectRefereeReward(String directRefereeReward) {
                this.directRefereeReward = directRefereeReward;
            }

            public String getRefereeName() {
                return refereeName;
            }

            public void setRefereeName(String refereeName) {
                this.refereeName = refereeName;
            }

            public String getReceiveStatus() {
                return receiveStatus;
            }

            public void setReceiveStatus(String receiveStatus) {
                this.receiveStatus = receiveStatus;
            }

            public String getDirectReferre() {
                return directReferre;
            }

            public void setDirectReferre(String directReferre) {
                this.directReferre = directReferre;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public String getSecondRefereeName() {
                return secondRefereeName;
            }

            public void setSecondRefereeName(String secondRefereeName) {
                this.secondRefereeName = secondRefereeName;
            }

            public double getRefereeReward() {
                return refereeReward;
            }

            public void setRefereeReward(double refereeReward) {
                this.refereeReward = refereeReward;
            }

            public int getRewardStatus() {
                return rewardStatus;
            }

            public void setRewardStatus(int rewardStatus) {
                this.rewardStatus = rewardStatus;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public void setReceiveTime(String receiveTime) {
                this.receiveTime = receiveTime;
            }

            public String getDirectReferrePhone() {
                return directReferrePhone;
            }

            public void setDirectReferrePhone(String directReferrePhone) {
                this.directReferrePhone = directReferrePhone;
            }

            public String getSaleTime() {
                return saleTime;
            }

            public void setSaleTime(String saleTime) {
                this.saleTime = saleTime;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public double getSumRefereeReward() {
                return sumRefereeReward;
            }

            public void setSumRefereeReward(double sumRefereeReward) {
                this.sumRefereeReward = sumRefereeReward;
            }

            public String getSecondRewardStatus() {
                return secondRewardStatus;
            }

            public void setSecondRewardStatus(String secondRewardStatus) {
                this.secondRewardStatus = secondRewardStatus;
            }

            public String getActivityType() {
                return activityType;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getOnLineType() {
                return onLineType;
            }

            public void setOnLineType(String onLineType) {
                this.onLineType = onLineType;
            }

            public String getCustomer() {
                return customer;
            }

            public void setCustomer(String customer) {
                this.customer = customer;
            }
        }
    }
}
