/*
 * Mutable holder with a getter and a setter for each of its seven fields. It does not extend
 * BaseMode and has only the default constructor, so values are assigned one by one after creation.
 */
package com.calratix.smartcitypad.entity;

public class OrderShopMoreMyBean {

    /**
     * An int code rather than a boolean, so it must be compared against specific values.
     */
    private int isCZ;
    private String name;
    /**
     * count is a String while money and recharge are doubles, so combining count with money
     * requires parsing count first.
     */
    private String count;
    private String type;
    private double money;
    private String businessName;
    private double recharge;

    public int getIsCZ() {
        return isCZ;
    }

    public void setIsCZ(int isCZ) {
        this.isCZ = isCZ;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public double getRecharge() {
        return recharge;
    }

    public void setRecharge(double recharge) {
        this.recharge = recharge;
    }
}
