/*
 * Describes a catalogue or pick-list entry that the selection popup shows.
 */
package com.galdara.cosmetology.ui.new_consultation;

/**
 * An entry of the department catalogue (or of a pick list) shown by SelectItemPopupWindow.
 */
public class MedicalItemEntity {
    /**
     * The service id is an int while the other ids are strings.
     */
    private int serviceId;
    private String goodsName;
    /**
     * The price is kept as a string and is not parsed here.
     */
    private String goodsPice;
    private String goodsId;
    private String stockId;
    private String stockName;

    public int getServiceId() {
        return serviceId;
    }

    /**
     * Only the service id and the goods name have setters; the rest are filled from outside the
     * class.
     */
    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPice() {
        return goodsPice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getStockId() {
        return stockId;
    }

    public String getStockName() {
        return stockName;
    }
}
