/*
 * Models a response that extends BaseMode and adds only a list of purchase records tied to
 * activities. Each row names the activity, shop, purchaser and referee, with a purchase time, int
 * status codes and a referee reward. getData() returns the list as stored, so it is null until
 * set. Rows hold no logic, and their int codes read 0 when never set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ActyMoneyBean extends BaseMode{

    private List<DataBean> data;



    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String activityName;
        /**
         * businessSource is an int code whose meanings are not defined in this class.
         */
        private int businessSource;
        private int id;
        /**
         * purchaseTime is a plain string; no date format is enforced here.
         */
        private String purchaseTime;
        /**
         * purchaserMobile is a string, so leading zeros or a plus sign are kept as given.
         */
        private String purchaserMobile;
        private String purchaserName;
        /**
         * receiveStatus and rewardStatus are separate int flags, so a row can hold one state for
         * receiving and a different one for the reward.
         */
        private int receiveStatus;
        private String refereeName;
        private int rewardStatus;
        private String shopName;

        /**
         * refereeReward is the only double in a row, and every other number here is an int.
         */
        private int refereeType;
        private double refereeReward;

        public int getRefereeType() {
            return refereeType;
        }

        public void setRefereeType(int refereeType) {
            this.refereeType = refereeType;
        }

        public double getRefereeReward() {
            return refereeReward;
        }

        public void setRefereeReward(double refereeReward) {
            this.refereeReward = refereeReward;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public int getBusinessSource() {
            return businessSource;
        }

        public void setBusinessSource(int businessSource) {
            this.businessSource = businessSource;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPurchaseTime() {
            return purchaseTime;
        }

        public void setPurchaseTime(String purchaseTime) {
            this.purchaseTime = purchaseTime;
        }

        public String getPurchaserMobile() {
            return purchaserMobile;
        }

        public void setPurchaserMobile(String purchaserMobile) {
            this.purchaserMobile = purchaserMobile;
        }

        public String getPurchaserName() {
            return purchaserName;
        }

        public void setPurchaserName(String purchaserName) {
            this.purchaserName = purchaserName;
        }

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public void setReceiveStatus(int receiveStatus) {
            this.receiveStatus = receiveStatus;
        }

        public String getRefereeName() {
            return refereeName;
        }

        public void setRefereeName(String refereeName) {
            this.refereeName = refereeName;
        }

        public int getRewardStatus() {
            return rewardStatus;
        }

        public void setRewardStatus(int rewardStatus) {
            this.rewardStatus = rewardStatus;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
