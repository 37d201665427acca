package com.galdara.cosmetology.ui.new_consultation.plastic_item;

/**
 * A plastic project of a body area (price is the list price, realPrice what is charged); select marks it in the project drawer.
 */
public class PlasticEntity {
    private String id;
    private String serviceId;
    private String serviceName;
    private String price;
    private String realPrice;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPrice() {
        return price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
