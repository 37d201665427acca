/*
 * Models a poster activity detail response on top of BaseMode: summary counts and a price under
 * data, plus one DetailDatasBean per purchase. The JSON key total maps to totalX through Gson's
 * SerializedName. Under Gson's default naming, every other field maps by its own name, so renaming
 * a field changes which key it reads. Each detail row records a purchaser, a direct referee and a
 * second-level referee with names, phones, ids, rewards and status values. All accessors are
 * plain, with no null defaults or computed values.
 */
package com.calratix.smartcitypad.entity;

import com.google.gson.annotations.SerializedName;
import com.calratix.common.entity.BaseMode;

import java.util.List;

public class ShopActivePosterDetailListBean extends BaseMode
{

    private DataBean data;

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public static class DataBean
    {
        /**
         * Gson reads the JSON key total into totalX; the Java name differs but the wire name stays
         * total.
         */
        @SerializedName("total")
        private int totalX;
        private int hasExchange;
        /**
         * totlePrice is an int, while businessPrice in each row is a double, so the summary price
         * holds no fraction; the spellings totlePrice and totleNum are the field names as
         * declared.
         */
        private int totlePrice;

        /**
         * Kept as text and not parsed, unlike the int counts around it.
         */
        private String exchangeRate;
        private int noExchange;
        private int totleNum;
        /**
         * May be null when the payload has no detailDatas key; getDetailDatas returns it without
         * an empty default.
         */
        private List<DetailDatasBean> detailDatas;

        public int getTotalX()
        {
            return totalX;
        }

        public void setTotalX(int totalX)
        {
            this.totalX = totalX;
        }

        public int getHasExchange()
        {
            return hasExchange;
        }

        public void setHasExchange(int hasExchange)
        {
            this.hasExchange = hasExchange;
        }

        public int getTotlePrice()
        {
            return totlePrice;
        }

        public void setTotlePrice(int totlePrice)
        {
            this.totlePrice = totlePrice;
        }

        public String getExchangeRate()
        {
            return exchangeRate;
        }

        public void setExchangeRate(String exchangeRate)
        {
            this.exchangeRate = exchangeRate;
        }

        public int getNoExchange()
        {
            return noExchange;
        }

        public void setNoExchange(int noExchange)
        {
            this.noExchange = noExchange;
        }

        public int getTotleNum()
        {
            return totleNum;
        }

        public void setTotleNum(int totleNum)
        {
            this.totleNum = totleNum;
        }

        public List<DetailDatasBean> getDetailDatas()
        {
            return detailDatas;
        }

        public void setDetailDatas(List<DetailDatasBean> detailDatas)
        {
            this.detailDatas = detailDatas;
        }

        /**
         * One purchase record. Referee data comes in two levels. The direct level uses
         * refereeName, refereePhone, refereeId, directRefereeReward and directRefereeRewardStatus.
         * The second level uses secondRefereeName, secondRefereePhone, secondRefereeId,
         * secondRefereeReward and secondRewardStatus.
         */
        public static class DetailDatasBean
        {
            /**
             * The two per-level reward fields are strings, while refereeReward and
             * sumRefereeReward are ints, so comparing or adding them needs a conversion first.
             */
            private String directRefereeReward;
            private String purchaseTime;
            private String secondRefereeReward;
            private int id;
            private int purchaseNum;
            private String purchaserMobile;
            private int activeposterId;
            /**
             * The per-level reward statuses are strings, while rewardStatus and receiveStatus are
             * ints; each is stored as received.
             */
            private String directRefereeRewardStatus;
            /**
             * A string, unlike the int refereeType, so its values are compared as text.
             */
            private String onLineType;
            private String secondRewardStatus;
            private String purchaserName;
            /**
             * The only double in the row; an unset value reads 0.0.
             */
            private double businessPrice;
            private int refereeReward;
            /**
             * An int, so it reads 0 when absent, which looks the same as a real zero total.
             */
            private int sumRefereeReward;
            private String refereeName;
            private int rewardStatus;
            private String secondRefereeName;
            private String secondRefereePhone; //二级推广员
            private String refereePhone; //直接推广员
            /**
             * Primitive ids read 0 when the key is absent, so a 0 id cannot be told apart from a
             * missing referee.
             */
            private int refereeId;//直接推广员id
            private int secondRefereeId;//二级推广员id
            private int refereeType;//推广员类型
            private int receiveStatus; //分享是否被领取

            public int getRefereeId()
            {
                return refereeId;
            }

            public void setRefereeId(int refereeId)
            {
                this.refereeId = refereeId;
            }

            public int getSecondRefereeId()
            {
                return secondRefereeId;
            }

            public void setSecondRefereeId(int secondRefereeId)
            {
                this.secondRefereeId = secondRefereeId;
            }

            public String getSecondRefereePhone()
            {
                return secondRefereePhone;
            }

            public void setSecondRefereePhone(String secondRefereePhone)
            {
                this.secondRefereePhone = secondRefereePhone;
            }

            public String getRefereePhone()
            {
                return refereePhone;
            }

            public void setRefereePhone(String refereePhone)
            {
                this.refereePhone = refereePhone;
            }

            public String getSecondRefereeReward()
            {
                return secondRefereeReward;
            }

            public void setSecondRefereeReward(String secondRefereeReward)
            {
                this.secondRefereeReward = secondRefereeReward;
            }

            public String getDirectRefereeReward()
            {
                return directRefereeReward;
            }

            public void setDirectRefereeReward(String directRefereeReward)
            {
                this.directRefereeReward = directRefereeReward;
            }

            public String getRefereeName()
            {
                return refereeName;
            }

            public void setRefereeName(String refereeName)
            {
                this.refereeName = refereeName;
            }

            public int getReceiveStatus()
            {
                return receiveStatus;
            }

            public void setReceiveStatus(int receiveStatus)
            {
                this.receiveStatus = receiveStatus;
            }

            public int getActiveposterId()
            {
                return activeposterId;
            }

            public void setActiveposterId(int activeposterId)
            {
                this.activeposterId = activeposterId;
            }

            public String getSecondRefereeName()
            {
                return secondRefereeName;
            }

            public void setSecondRefereeName(String secondRefereeName)
            {
                this.secondRefereeName = secondRefereeName;
            }

            public String getDirectRefereeRewardStatus()
            {
                return directRefereeRewardStatus;
            }

            public void setDirectRefereeRewardStatus(String directRefereeRewardStatus)
            {
                this.directRefereeRewardStatus = directRefereeRewardStatus;
            }

            public String getPurchaserName()
            {
                return purchaserName;
            }

            public void setPurchaserName(String purchaserName)
            {
                this.purchaserName = purchaserName;
            }

            public int getRefereeReward()
            {
                return refereeReward;
            }

            public void setRefereeReward(int refereeReward)
            {
                this.refereeReward = refereeReward;
            }

            public int getRewardStatus()
            {
                return rewardStatus;
            }

            public void setRewardStatus(int rewardStatus)
            {
                this.rewardStatus = rewardStatus;
            }

            public double getBusinessPrice()
            {
                return businessPrice;
            }

            public void setBusinessPrice(double businessPrice)
            {
                this.businessPrice = businessPrice;
            }

            public int getRefereeType()
            {
                return refereeType;
            }

            public void setRefereeType(int refereeType)
            {
                this.refereeType = refereeType;
            }

            public int getSumRefereeReward()
            {
                return sumRefereeReward;
            }

            public void setSumRefereeReward(int sumRefereeReward)
            {
                this.sumRefereeReward = sumRefereeReward;
            }

            public String getPurchaseTime()
            {
                return purchaseTime;
            }

            public void setPurchaseTime(String purchaseTime)
            {
                this.purchaseTime = purchaseTime;
            }

            public String getSecondRewardStatus()
            {
                return secondRewardStatus;
            }

            public void setSecondRewardStatus(String secondRewardStatus)
            {
                this.secondRewardStatus = secondRewardStatus;
            }

            public int getId()
            {
                return id;
            }

            public void setId(int id)
            {
                this.id = id;
            }

            public int getPurchaseNum()
            {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum)
            {
                this.purchaseNum = purchaseNum;
            }

            public String getPurchaserMobile()
            {
                return purchaserMobile;
            }

            public void setPurchaserMobile(String purchaserMobile)
            {
                this.purchaserMobile = purchaserMobile;
            }

            /**
             * Returned as stored; null when the key was absent.
             */
            public String getOnLineType()
            {
                return onLineType;
            }

            public void setOnLineType(String onLineType)
            {
                this.onLineType = onLineType;
            }
        }
    }
}
