/*
 * Carries a fixed set of values in one object: four support flags, diacount, a business id,
 * principal, changPriceCount and an Android Context. The nine-argument constructor sets them all
 * at once, and each has its own getter and setter afterwards. No method checks, combines or
 * derives any value.
 */
package com.calratix.smartcitypad.entity;

import android.content.Context;

public class ChangePriceEvent {
    /**
     * Fields have no access modifier, so classes in this package can read and write them directly
     * without the accessors.
     */
    int supportPurchaseGoods;
    int supportPurchaseService;
    int supportConsumeService;
    int supportLimitBalance;
    int diacount;
    /**
     * The capitalised name differs from the parameter businessId only in case, which is why the
     * constructor and setBusinessId can assign it without this.
     */
    int BusinessId;
    double principal;
    int changPriceCount;
    /**
     * Stored by reference, so the object keeps that Context reachable for as long as the object
     * itself is referenced.
     */
    Context context;
    /**
     * Argument order matters: seven ints, then the double principal in seventh place, then
     * changPriceCount eighth and context ninth; swapping two int arguments still compiles.
     */
    public ChangePriceEvent(int supportPurchaseGoods, int supportPurchaseService, int supportConsumeService, int supportLimitBalance, int diacount, int businessId, double principal,int changPriceCount,Context context) {
        this.supportPurchaseGoods = supportPurchaseGoods;
        this.supportPurchaseService = supportPurchaseService;
        this.supportConsumeService = supportConsumeService;
        this.supportLimitBalance = supportLimitBalance;
        this.diacount = diacount;
        BusinessId = businessId;
        this.principal = principal;
        this.changPriceCount=changPriceCount;
        this.context=context;
    }

    public int getSupportPurchaseGoods() {
        return supportPurchaseGoods;
    }

    public void setSupportPurchaseGoods(int supportPurchaseGoods) {
        this.supportPurchaseGoods = supportPurchaseGoods;
    }

    public int getSupportPurchaseService() {
        return supportPurchaseService;
    }

    public void setSupportPurchaseService(int supportPurchaseService) {
        this.supportPurchaseService = supportPurchaseService;
    }

    public int getSupportConsumeService() {
        return supportConsumeService;
    }

    public void setSupportConsumeService(int supportConsumeService) {
        this.supportConsumeService = supportConsumeService;
    }

    public int getSupportLimitBalance() {
        return supportLimitBalance;
    }

    public void setSupportLimitBalance(int supportLimitBalance) {
        this.supportLimitBalance = supportLimitBalance;
    }

    public int getDiacount() {
        return diacount;
    }

    public void setDiacount(int diacount) {
        this.diacount = diacount;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public double getPrincipal() {
        return principal;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public int getChangPriceCount() {
        return changPriceCount;
    }

    public void setChangPriceCount(int changPriceCount) {
        this.changPriceCount = changPriceCount;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
