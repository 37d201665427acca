/*
 * Holds the history of a project as two lists of presale records, one of type
 * HistoryPresaleInfosBean and one of type ScPresaleInfosBean. It is a plain data holder with no
 * logic: each getter returns exactly what the matching setter last stored, and the two nested
 * record types have the same eleven field names. The one difference is the type of purchaseNum,
 * which is double in HistoryPresaleInfosBean and int in ScPresaleInfosBean, so code that reads
 * both lists must handle each type on its own.
 */
package com.galdara.cosmetology.ui.new_consultation;

import java.util.List;

/**
 * Both lists start as null and stay null until their setter is called, so callers must check for
 * null before they iterate.
 */
public class ProjectHistoryEntity {

    /**
     * The setter stores this list by reference, so changes made later to the caller's list show
     * through the getter.
     */
    private List<HistoryPresaleInfosBean> historyPresaleInfos;
    private List<ScPresaleInfosBean> scPresaleInfos;

    /**
     * Returns the stored reference itself, or null if the setter was never called.
     */
    public List<HistoryPresaleInfosBean> getHistoryPresaleInfos() {
        return historyPresaleInfos;
    }

    public void setHistoryPresaleInfos(List<HistoryPresaleInfosBean> historyPresaleInfos) {
        this.historyPresaleInfos = historyPresaleInfos;
    }

    public List<ScPresaleInfosBean> getScPresaleInfos() {
        return scPresaleInfos;
    }

    public void setScPresaleInfos(List<ScPresaleInfosBean> scPresaleInfos) {
        this.scPresaleInfos = scPresaleInfos;
    }

    /**
     * One record in the history list; every numeric field is a double, purchaseNum included.
     */
    public static class HistoryPresaleInfosBean {

        private String startTime;
        private String consumeTime;
        /**
         * Stored as a double, so a type code of 2 comes back as 2.0 and not as an int.
         */
        private double medicalType;
        private double actualPayment;
        private double presaleId;
        /**
         * Identifiers are kept as doubles, so converting one to text gives a form such as "12.0"
         * unless it is cast to a long first.
         */
        private double id;
        /**
         * This count is a double here, while ScPresaleInfosBean holds the same field as an int.
         */
        private double purchaseNum;
        /**
         * The name is kept exactly as it is written, and the getter and setter use the same
         * spelling.
         */
        private String remake;
        private String purchaseName;
        private double goodsServiceId;
        private double unitPrice;

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }

        public double getMedicalType() {
            return medicalType;
        }

        public void setMedicalType(double medicalType) {
            this.medicalType = medicalType;
        }

        public double getActualPayment() {
            return actualPayment;
        }

        public void setActualPayment(double actualPayment) {
            this.actualPayment = actualPayment;
        }

        public double getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(double presaleId) {
            this.presaleId = presaleId;
        }

        public double getId() {
            return id;
        }

        public void setId(double id) {
            this.id = id;
        }

        public double getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(double purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }

        public double getGoodsServiceId() {
            return goodsServiceId;
        }

        public void setGoodsServiceId(double goodsServiceId) {
            this.goodsServiceId = goodsServiceId;
        }
    }

    /**
     * Has the same fields as HistoryPresaleInfosBean and differs only in purchaseNum, which is an
     * int.
     */
    public static class ScPresaleInfosBean {

        private double unitPrice;
        private String startTime;
        private String consumeTime;
        private double medicalType;
        private double actualPayment;
        private double presaleId;
        private double id;
        /**
         * An int, so a fractional amount such as 1.5 cannot be stored here, unlike the double
         * field in HistoryPresaleInfosBean.
         */
        private int purchaseNum;
        private String remake;
        private String purchaseName;
        private double goodsServiceId;

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }

        public double getMedicalType() {
            return medicalType;
        }

        public void setMedicalType(double medicalType) {
            this.medicalType = medicalType;
        }

        public double getActualPayment() {
            return actualPayment;
        }

        public void setActualPayment(double actualPayment) {
            this.actualPayment = actualPayment;
        }

        public double getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(double presaleId) {
            this.presaleId = presaleId;
        }

        public double getId() {
            return id;
        }

        public void setId(double id) {
            this.id = id;
        }

        /**
         * Returns an int, so code that handles both record types must convert between int and
         * double.
         */
        public int getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(int purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }

        public double getGoodsServiceId() {
            return goodsServiceId;
        }

        public void setGoodsServiceId(double goodsServiceId) {
            this.goodsServiceId = goodsServiceId;
        }
    }
}
