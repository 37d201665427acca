/*
 * Immutable pair of a display name and an int type code, both fixed at construction.
 */
package com.calratix.smartcitypad.entity;

public class PayTypeBean {

    private String name;
    private int type;

    public PayTypeBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
