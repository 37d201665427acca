/*
 * Groups two lists of presale records, historyPresaleInfos and scPresaleInfos, and each element is
 * a nested bean. The outer class and both beans are plain mutable holders with only the implicit
 * no-argument constructor. Every field therefore starts null and is filled only through setters;
 * nothing is validated, derived or copied. Both nested beans declare the same 25 String fields
 * with matching accessors, so a reader can treat records from either list alike field by field.
 * The two Java types stay distinct and cannot be swapped. Amounts, counts and times are all kept
 * as text, and the caller must parse them before any arithmetic.
 */
package com.galdara.cosmetology.ui.nurse_station;

import java.util.List;

public class NurseStationHistoryEntity {

    /**
     * The accessors store and return this reference as is. A caller that mutates the list it
     * passed in, or the one it got back, changes this entity's contents too. The field stays null
     * until setHistoryPresaleInfos runs.
     */
    private List<HistoryPresaleInfosBean> historyPresaleInfos;
    /**
     * Same sharing rule as historyPresaleInfos. Its elements use the separate ScPresaleInfosBean
     * type even though that type carries identical fields.
     */
    private List<ScPresaleInfosBean> scPresaleInfos;

    /**
     * Returns null, not an empty list, when no setter call has happened, so a caller iterating the
     * result needs a null check first.
     */
    public List<HistoryPresaleInfosBean> getHistoryPresaleInfos() {
        return historyPresaleInfos;
    }

    /**
     * Keeps the passed list itself, not a copy. Passing null clears the field.
     */
    public void setHistoryPresaleInfos(List<HistoryPresaleInfosBean> historyPresaleInfos) {
        this.historyPresaleInfos = historyPresaleInfos;
    }

    /**
     * Null until setScPresaleInfos is called, exactly like the history list getter above.
     */
    public List<ScPresaleInfosBean> getScPresaleInfos() {
        return scPresaleInfos;
    }

    /**
     * Overwrites any earlier list without merging. Elements from a previous call are dropped from
     * this entity but stay in the old list object.
     */
    public void setScPresaleInfos(List<ScPresaleInfosBean> scPresaleInfos) {
        this.scPresaleInfos = scPresaleInfos;
    }

    /**
     * One record of the history list. Every property is a String with a plain getter and setter,
     * and none of them trims, parses or checks its value.
     */
    public static class HistoryPresaleInfosBean {
        /**
         * Kept as text even when it holds digits, so any numeric use needs parsing first and has
         * to handle null or non-numeric content.
         */
        private String purchaseNum;
        private String serviceId;
        private String purchaseName;
        private String status;
        private String executedetailId;
        private String executeTime;
        private String position;
        private String objective;


        private String medicaltype;
        private String serviceName;
        private String feedbackInfo;
        private String stockId;
        private String stockName;
        private String actualPayment;//实付金额
        private String originalAmount;//原金额

        /**
         * memberId, presaleId and presaleInfoId are independent strings. No relation or
         * consistency among them is enforced in this class.
         */
        private String memberId;
        private String presaleId;
        private String presaleInfoId;
        /**
         * buyNum and unitPrice are separate strings. Nothing here multiplies them or checks them
         * against actualPayment, originalAmount or preferentialAmount; any such total is computed
         * elsewhere.
         */
        private String buyNum;
        private String unitPrice;
        private String processId;
        private String remake;
        private String executeId;
        private String serviceCardId;


        public String getServiceCardId() {
            return serviceCardId;
        }

        public void setServiceCardId(String serviceCardId) {
            this.serviceCardId = serviceCardId;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        /**
         * These accessors come before the preferentialAmount field's declaration further down.
         * Java allows this because an instance field is visible throughout the whole class body.
         */
        public String getPreferentialAmount() {
            return preferentialAmount;
        }

        public void setPreferentialAmount(String preferentialAmount) {
            this.preferentialAmount = preferentialAmount;
        }

        /**
         * Although it is declared after its getter and setter, this is an ordinary instance field
         * like the rest and starts null.
         */
        private String preferentialAmount;

        public String getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(String buyNum) {
            this.buyNum = buyNum;
        }

        public String getExecuteId() {
            return executeId;
        }

        public void setExecuteId(String executeId) {
            this.executeId = executeId;
        }

        public String getPresaleInfoId() {
            return presaleInfoId;
        }

        public void setPresaleInfoId(String presaleInfoId) {
            this.presaleInfoId = presaleInfoId;
        }

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        public String getMedicaltype() {
            return medicaltype;
        }

        public void setMedicaltype(String medicaltype) {
            this.medicaltype = medicaltype;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getFeedbackInfo() {
            return feedbackInfo;
        }

        public void setFeedbackInfo(String feedbackInfo) {
            this.feedbackInfo = feedbackInfo;
        }

        /**
         * Returns the stored string unchanged, possibly null or empty. Formatting the amount for
         * display is left to the caller.
         */
        public String getActualPayment() {
            return actualPayment;
        }

        public void setActualPayment(String actualPayment) {
            this.actualPayment = actualPayment;
        }

        public String getOriginalAmount() {
            return originalAmount;
        }

        public void setOriginalAmount(String originalAmount) {
            this.originalAmount = originalAmount;
        }

        public String getProcessId() {
            return processId;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public String getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(String presaleId) {
            this.presaleId = presaleId;
        }

        public String getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(String purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExecutedetailId() {
            return executedetailId;
        }

        public void setExecutedetailId(String executedetailId) {
            this.executedetailId = executedetailId;
        }

        public String getExecuteTime() {
            return executeTime;
        }

        public void setExecuteTime(String executeTime) {
            this.executeTime = executeTime;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getObjective() {
            return objective;
        }

        public void setObjective(String objective) {
            this.objective = objective;
        }

        public String getStockId() {
            return stockId;
        }

        public void setStockId(String stockId) {
            this.stockId = stockId;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

    }

    /**
     * Record type for the second list. Field for field it matches HistoryPresaleInfosBean, but
     * because it is a separate class, a record of one type can only go into a list of the other by
     * copying each property across.
     */
    public static class ScPresaleInfosBean {

        /**
         * Field order differs from HistoryPresaleInfosBean, but the set of names is identical.
         * That matters for any code that maps one bean onto the other by property name.
         */
        private String unitPrice;
        private String purchaseNum;
        private String serviceId;
        private String purchaseName;

        private String status;
        private String executedetailId;

        private String position;
        private String objective;


        private String medicaltype;
        private String serviceName;
        private String feedbackInfo;

        private String actualPayment;//实付金额
        private String originalAmount;//原金额

        private String memberId;
        private String presaleId;
        private String presaleInfoId;
        private String buyNum;
        private String processId;
        private String remake;
        private String executeId;
        private String serviceCardId;
        private String stockId;
        private String stockName;
        /**
         * executeTime is declared last here, unlike in the other bean. Declaration order has no
         * effect on the accessors or on the values they hold.
         */
        private String executeTime;


        public String getServiceCardId() {
            return serviceCardId;
        }

        public void setServiceCardId(String serviceCardId) {
            this.serviceCardId = serviceCardId;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getPreferentialAmount() {
            return preferentialAmount;
        }

        public void setPreferentialAmount(String preferentialAmount) {
            this.preferentialAmount = preferentialAmount;
        }

        /**
         * Same placement as in the history bean: an ordinary field declared after its accessors,
         * null until setPreferentialAmount is called.
         */
        private String preferentialAmount;

        public String getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(String buyNum) {
            this.buyNum = buyNum;
        }

        public String getExecuteId() {
            return executeId;
        }

        public void setExecuteId(String executeId) {
            this.executeId = executeId;
        }

        public String getPresaleInfoId() {
            return presaleInfoId;
        }

        public void setPresaleInfoId(String presaleInfoId) {
            this.presaleInfoId = presaleInfoId;
        }

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        public String getMedicaltype() {
            return medicaltype;
        }

        public void setMedicaltype(String medicaltype) {
            this.medicaltype = medicaltype;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getFeedbackInfo() {
            return feedbackInfo;
        }

        public void setFeedbackInfo(String feedbackInfo) {
            this.feedbackInfo = feedbackInfo;
        }

        /**
         * Returns the raw stored text. A blank or null value is passed through as is rather than
         * being turned into zero.
         */
        public String getActualPayment() {
            return actualPayment;
        }

        public void setActualPayment(String actualPayment) {
            this.actualPayment = actualPayment;
        }

        public String getOriginalAmount() {
            return originalAmount;
        }

        public void setOriginalAmount(String originalAmount) {
            this.originalAmount = originalAmount;
        }

        public String getProcessId() {
            return processId;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public String getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(String presaleId) {
            this.presaleId = presaleId;
        }

        public String getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(String purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExecutedetailId() {
            return executedetailId;
        }

        public void setExecutedetailId(String executedetailId) {
            this.executedetailId = executedetailId;
        }

        public String getExecuteTime() {
            return executeTime;
        }

        public void setExecuteTime(String executeTime) {
            this.executeTime = executeTime;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getObjective() {
            return objective;
        }

        public void setObjective(String objective) {
            this.objective = objective;
        }

        public String getStockId() {
            return stockId;
        }

        public void setStockId(String stockId) {
            this.stockId = stockId;
        }

        public String getStockName() {
            return stockName;
        }

        /**
         * Like every setter in both beans, this overwrites without checks, and a null argument
         * simply clears the field.
         */
        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

    }
}
