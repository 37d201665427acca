/*
 * Mutable holder for one service card in a card change. It keeps the card id and purchase count as
 * ints and the price and ratio as doubles, each zero until set.
 */
package com.calratix.smartcitypad.entity;

public class ServiceCardsForChangeCardBean {
    /**
     * Package access, so classes in this package can set these fields without the setters.
     */
    int serviceCardId;
    int purchaseNum;
    double purchasePrice;
    double achRatio;

    public int getServiceCardId() {
        return serviceCardId;
    }

    public void setServiceCardId(int serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public double getAchRatio() {
        return achRatio;
    }

    public void setAchRatio(double achRatio) {
        this.achRatio = achRatio;
    }
}
