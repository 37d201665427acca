/*
 * Holds the order-details response that ChargeDetailFragment requests. It has customer fields for
 * the header (name, age, gender, allergy, visit count, order time) and the list of purchased
 * lines, which ChargeDetailAdapter shows and the fragment sums for the footer. Nearly every value
 * is a String, so prices and counts are parsed by the code that reads them, not here.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_detail;

import java.util.List;

public class ChargeDetailEntity {

    private String age;
    /**
     * Any non-empty value makes the fragment show the allergy tag. The text itself is never
     * displayed.
     */
    private String allergy;
    /**
     * Shown after the order-time prefix exactly as received.
     */
    private String consumeTime;
    /**
     * The fragment treats "1" as male and every other value, including empty, as female.
     */
    private String gender;
    /**
     * The fragment parses this with Integer.parseInt. A value above 1 marks a returning customer,
     * and 1 or less a new one. A non-integer string throws NumberFormatException.
     */
    private String count;
    private String memberName;
    private String memberId;
    private String processId;
    /**
     * The fragment calls size() on this list without a null check, so the response is expected to
     * include it, possibly empty.
     */
    private List<PresaleInfoListBean> presaleInfoList;

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAllergy() {
        return allergy;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public List<PresaleInfoListBean> getPresaleInfoList() {
        return presaleInfoList;
    }

    public void setPresaleInfoList(List<PresaleInfoListBean> presaleInfoList) {
        this.presaleInfoList = presaleInfoList;
    }

    /**
     * One purchased line of the order, one instance per adapter row.
     */
    public static class PresaleInfoListBean {

        private String id;
        private String goodsServiceId;
        private String presaleId;
        /**
         * Shown as the row's item name.
         */
        private String purchaseName;
        /**
         * Quantity as a decimal string. It is multiplied by unitPrice for the line total, both per
         * row and in the footer sum.
         */
        private String purchaseNum;
        private String waiterAch;
        /**
         * Amount actually paid for this line. It is subtracted from the line total to give the
         * discount and summed into the footer's real-pay figure.
         */
        private String actualPayment;
        /**
         * Price per unit as a decimal string, parsed with Double.parseDouble wherever it is read.
         * It must be numeric whenever it is non-empty.
         */
        private String unitPrice;
        private String remake;
        private String waiterId;
        private String makeStatus;
        private String startTime;
        /**
         * Category code that ChargeDetailAdapter maps to a label. The fragment passes the first
         * line's code to the pay-mode dialog. Code 10, labelled as recharge, is the value
         * ChargePayModeAdapter checks to disable the principal amount row.
         */
        private int medicalType;
        private String originalAmount;//原价
        private String preferentialAmount;//使用优惠金额
        /**
         * Shown in the spec column of each row.
         */
        private String stockName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsServiceId() {
            return goodsServiceId;
        }

        public void setGoodsServiceId(String goodsServiceId) {
            this.goodsServiceId = goodsServiceId;
        }

        public String getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(String presaleId) {
            this.presaleId = presaleId;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }

        public String getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(String purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getActualPayment() {
            return actualPayment;
        }

        public void setActualPayment(String actualPayment) {
            this.actualPayment = actualPayment;
        }

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        public String getWaiterId() {
            return waiterId;
        }

        public void setWaiterId(String waiterId) {
            this.waiterId = waiterId;
        }

        public String getMakeStatus() {
            return makeStatus;
        }

        public void setMakeStatus(String makeStatus) {
            this.makeStatus = makeStatus;
        }

        public String getWaiterAch() {
            return waiterAch;
        }

        public void setWaiterAch(String waiterAch) {
            this.waiterAch = waiterAch;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getMedicalType() {
            return medicalType;
        }

        public void setMedicalType(int medicalType) {
            this.medicalType = medicalType;
        }

        public String getOriginalAmount() {
            return originalAmount;
        }

        public void setOriginalAmount(String originalAmount) {
            this.originalAmount = originalAmount;
        }

        public String getPreferentialAmount() {
            return preferentialAmount;
        }

        public void setPreferentialAmount(String preferentialAmount) {
            this.preferentialAmount = preferentialAmount;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }
    }
}
