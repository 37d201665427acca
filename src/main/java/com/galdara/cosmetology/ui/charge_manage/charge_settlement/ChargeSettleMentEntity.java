/*
 * Holds one row of the hospital order list that the settlement fragment loads. Every field is a
 * String with a plain getter and setter, including ones holding numbers such as count, gender, age
 * and the amounts, so any parsing happens where a value is read. The adapter reads the name,
 * gender, age, count, adviser name and actual payment for display. The fragment copies presaleId
 * and memberId into a charge record when the detail screen opens.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_settlement;

public class ChargeSettleMentEntity {

    private String consumeTime;

    private String subaccountId;
    private String shouldPay;
    private String mobile;
    /**
     * Visit count as decimal text; the adapter parses it with Integer.parseInt and tags values
     * above 1 as 复诊, so it must be numeric when non-empty.
     */
    private String count;
    private String memberName;
    /**
     * Shown verbatim after "¥" on the card.
     */
    private String actualPay;
    /**
     * Numeric text: "1" displays as 男 and any other number as 女; an empty value clears the
     * gender-and-age line.
     */
    private String gender;
    /**
     * Appended before 岁; an empty age leaves only the unit.
     */
    private String age;
    private String allergy;
    private String historical;
    private String orderStatus;
    /**
     * Copied into ChargeRecordEntity when the detail fragment is opened, together with memberId.
     */
    private String presaleId;
    private String shopId;
    private String memberId;
    private String presaleInfoName;
    private String principal;
    private String processId;

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getSubaccountId() {
        return subaccountId;
    }

    public void setSubaccountId(String subaccountId) {
        this.subaccountId = subaccountId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getHistorical() {
        return historical;
    }

    public void setHistorical(String historical) {
        this.historical = historical;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    /**
     * Displayed after the "咨询院长：" label; a null value is concatenated as the text "null".
     */
    private String advUserName;

    public String getAdvUserName() {
        return advUserName;
    }

    public void setAdvUserName(String advUserName) {
        this.advUserName = advUserName;
    }

    public String getPresaleInfoName() {
        return presaleInfoName;
    }

    public void setPresaleInfoName(String presaleInfoName) {
        this.presaleInfoName = presaleInfoName;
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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
