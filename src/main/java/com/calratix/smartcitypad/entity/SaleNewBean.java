/*
 * Mutable holder for one salesman entry of a sale. It keeps names and ids of the salesman and an
 * extra salesman, a price and a percentage as strings, a numeric type, pay and total as doubles,
 * and an optional TextWatcher. Five string getters turn null into an empty string: the salesman
 * and extSalesman name and id pairs, and salesmanval. allPrice, achPercentage and achTime come
 * back as stored.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

public class SaleNewBean {
    private String salesman;
    private String salesmanId;
    private String extSalesman;
    private String extSalesmanId;
    private String salesmanval;
    private String allPrice;
    private String achPercentage;
    /**
     * Public, so it can be set directly as well as through setAchType.
     */
    public int achType;
    /**
     * Package access, so classes in this package can read or write it without the accessors; as a
     * primitive it starts at 0.0.
     */
    double achPay;
    /**
     * Spelled totalMoeny, and the accessors use the same spelling, so a rename must cover all
     * three.
     */
    private double totalMoeny;
    /**
     * Only stored and returned; attaching it to an input and removing it is left to the caller.
     */
    private TextWatcher watcher;
    private String achTime;

    public String getAchTime() {
        return achTime;
    }

    public void setAchTime(String achTime) {
        this.achTime = achTime;
    }

    public double getAchPay() {
        return achPay;
    }

    public void setAchPay(double achPay) {
        this.achPay = achPay;
    }

    public int getAchType() {
        return achType;
    }

    public void setAchType(int achType) {
        this.achType = achType;
    }

    public String getAchPercentage() {
        return achPercentage;
    }

    public void setAchPercentage(String achPercentage) {
        this.achPercentage = achPercentage;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public double getTotalMoeny() {
        return totalMoeny;
    }

    public void setTotalMoeny(double totalMoeny) {
        this.totalMoeny = totalMoeny;
    }

    public TextWatcher getWatcher() {
        return watcher;
    }

    public void setWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }

    public String getSalesmanId() {
        return salesmanId == null ? "" : salesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        this.salesmanId = salesmanId;
    }

    public String getSalesman() {
        return salesman == null ? "" : salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getSalesmanval() {
        return salesmanval == null ? "" : salesmanval;
    }

    public void setSalesmanval(String salesmanval) {
        this.salesmanval = salesmanval;
    }

    public String getExtSalesman() {
        return extSalesman == null ? "" : extSalesman;
    }

    public void setExtSalesman(String extSalesman) {
        this.extSalesman = extSalesman;
    }

    public String getExtSalesmanId() {
        return extSalesmanId == null ? "" : extSalesmanId;
    }

    public void setExtSalesmanId(String extSalesmanId) {
        this.extSalesmanId = extSalesmanId;
    }
}
