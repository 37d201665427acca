/*
 * Write-only holder: serviceId and type can be set, but nothing here reads them back.
 */
package com.calratix.smartcitypad.entity;

public class ServiceDiscountBean {

    private int serviceId;
    private int type;

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
