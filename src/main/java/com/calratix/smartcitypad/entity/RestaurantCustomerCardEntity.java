/*
 * Holds a member card's name, mobile, identity card, remark and both birthday strings as public
 * fields.
 */
package com.calratix.smartcitypad.entity;

public class RestaurantCustomerCardEntity {
    public String memberName;
    public String mobile;
    public String identityCard;
    public String remark;
    public String birthday;
    public String lunarBirthday;
}
