/*
 * Holds a list of purchase records for a member. The wrapper carries a List of DataBean, and each
 * DataBean is a flat record of ids, names, counts, prices and times. Counts, prices and times are
 * all Strings, so any arithmetic or comparison needs parsing by the caller. Nothing here derives
 * remainNum from totalNum and consumeNum: a record with totalNum "10" and consumeNum "3" reports
 * whatever remainNum was stored, not "7". Neither class here declares Serializable itself.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class MemberEffPurchaseListBean extends BaseMode {

    /**
     * Null until setData is called; getData returns the same list reference, not a copy.
     */
    private List<DataBean> data;
    public List<DataBean> getData() {
        return data;
    }
    public void setData(List<DataBean> data) {
        this.data = data;
    }
    /**
     * Every field is set independently through its setter, and no getter combines or checks fields
     * against one another.
     */
    public static class DataBean  {

        private String purchaseId;
        private String saleId;
        private String saleName;
        private String serviceId;
        private String serviceName;
        private int serviceType;
        private String activateTime;
        /**
         * The counts are text and may hold anything, including null or non-numeric strings; parse
         * and handle failures before doing arithmetic.
         */
        private String consumeNum;
        private String remainNum;
        private String remainTime;
        private String totalNum;
        private String memberName;
        private String servicePrice;
        private String servicePictureUrl;


        /**
         * Maps null to "". getServicePrice, getServicePictureUrl, getSaleName, getSaleId and
         * getActivateTime do the same, while the other String getters return null unchanged.
         */
        public String getMemberName() {
            return memberName == null ? "" : memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getServicePrice() {
            return servicePrice == null ? "" : servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getServicePictureUrl() {
            return servicePictureUrl == null ? "" : servicePictureUrl;
        }

        public void setServicePictureUrl(String servicePictureUrl) {
            this.servicePictureUrl = servicePictureUrl;
        }

        public String getSaleName() {
            return saleName == null ? "" : saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getSaleId() {
            return saleId == null ? "" : saleId;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }

        public String getActivateTime() {
            return activateTime == null ? "" : activateTime;
        }

        public void setActivateTime(String activateTime) {
            this.activateTime = activateTime;
        }

        /**
         * These fields sit after some accessors; declaration order has no effect in Java.
         */
        private String achievements;
        private String cardId;
        private String cardName;
        private String extraCharge;
        /**
         * An int that reads 0 when never set, so 0 cannot be told apart from an unset packType.
         */
        private int packType;

        public String getAchievements() {
            return achievements;
        }

        public void setAchievements(String achievements) {
            this.achievements = achievements;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        /**
         * Returns null when unset, unlike the null-safe getters above.
         */
        public String getConsumeNum() {
            return consumeNum;
        }

        public void setConsumeNum(String consumeNum) {
            this.consumeNum = consumeNum;
        }

        public String getExtraCharge() {
            return extraCharge;
        }

        public void setExtraCharge(String extraCharge) {
            this.extraCharge = extraCharge;
        }

        public int getPackType() {
            return packType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }



        public String getPurchaseId() {
            return purchaseId;
        }

        public void setPurchaseId(String purchaseId) {
            this.purchaseId = purchaseId;
        }

        public String getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(String remainNum) {
            this.remainNum = remainNum;
        }

        public String getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(String remainTime) {
            this.remainTime = remainTime;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

    }
}
