/*
 * Holds one order line for saved items as string fields with setters only.
 */
package com.galdara.cosmetology.ui.new_consultation;

/**
 * A line of an order sent when inspect, check, treat, nurse-station, cosmetology or plastic items are saved.
 */
public class AddProjectListEntity {
    /**
     * Every field is a String, counts and prices included, so the caller formats the numbers.
     */
    private String serviceId;
    private String purchaseName;
    private String purchaseNum;
    private String unitPrice;
    /**
     * The actual payment is stored apart from the unit price and the count; nothing here checks
     * that they agree.
     */
    private String actualPayment;
    private String remake;
    /**
     * The stock and goods ids sit alongside the service id; a line may leave any of them unset,
     * which leaves it null.
     */
    private String stockId;
    private String goodsId;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setActualPayment(String actualPayment) {
        this.actualPayment = actualPayment;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
