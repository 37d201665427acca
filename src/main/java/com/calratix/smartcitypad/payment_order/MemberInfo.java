/*
 * Member record that mixes direct fields and accessors. birthday and districtMemberId are private
 * and reached only through their getters and setters, while memberName, mobile and shopName are
 * public fields with no accessors.
 */
package com.calratix.smartcitypad.payment_order;

public class MemberInfo {

    /**
     * districtMemberId
     * isDistrictId
     * isShop
     * memberName
     * mobile
     */
    private String birthday;
    private int districtMemberId;
    public int isDistrictId;
    public int isShop;
    public String memberName;
    public String mobile;
    public String shopName;


    /**
     * Returns the public isDistrictId field, so reading the field directly gives the same value;
     * getIsShop works the same way.
     */
    public int getIsDistrictId() {
        return isDistrictId;
    }

    public void setIsDistrictId(int isDistrictId) {
        this.isDistrictId = isDistrictId;
    }

    public int getIsShop() {
        return isShop;
    }

    public void setIsShop(int isShop) {
        this.isShop = isShop;
    }

    public int getDistrictMemberId() {
        return districtMemberId;
    }

    public void setDistrictMemberId(int districtMemberId) {
        this.districtMemberId = districtMemberId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
