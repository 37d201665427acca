/*
 * Carries a scanned code and its price as strings. The constructor sets only these two, so
 * crashPrice and customerPrice stay null and isCustomer stays false until their setters run.
 */
package com.calratix.smartcitypad.newmarketevent;

/**
 * 扫码
 */
public class NewMarketScanCodeEvent {

    private String code;
    private String price;
    private String crashPrice;
    /**
     * Written by setCustomer and read by isCustomer, so neither accessor name repeats the field's
     * "is" prefix.
     */
    private boolean isCustomer;
    private String customerPrice;

    public NewMarketScanCodeEvent(String code, String price) {
        this.code = code;
        this.price = price;
    }

    public String getCrashPrice() {
        return crashPrice;
    }

    public void setCrashPrice(String crashPrice) {
        this.crashPrice = crashPrice;
    }

    public boolean isCustomer() {
        return isCustomer;
    }

    public void setCustomer(boolean customer) {
        isCustomer = customer;
    }

    public String getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(String customerPrice) {
        this.customerPrice = customerPrice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
