/*
 * Holds one achievement record with a user id and name, an amount, a time, an int type code and an
 * activity name; the getters return fields as stored, nulls included.
 */
package com.calratix.smartcitypad.entity;

public class CancleAcoountBean {
    /**
     * achPay is a string here, not a number as in AchListsBean, so arithmetic on it needs parsing
     * first.
     */
    String achPay;
    String userName;
    String achTime;
    int userId;
    int achType;
    String actName;


    public String getAchPay() {
        return achPay;
    }

    public void setAchPay(String achPay) {
        this.achPay = achPay;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAchTime() {
        return achTime;
    }

    public void setAchTime(String achTime) {
        this.achTime = achTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAchType() {
        return achType;
    }

    public void setAchType(int achType) {
        this.achType = achType;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }
}
