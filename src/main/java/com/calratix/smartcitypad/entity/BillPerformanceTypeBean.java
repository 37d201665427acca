/*
 * Pairs a display name with an int type code and a check flag; name and type are fixed by the
 * constructor, while check starts false and can be toggled through setCheck.
 */
package com.calratix.smartcitypad.entity;

public class BillPerformanceTypeBean {

    private String name;
    private int type;
    private boolean check;

    public BillPerformanceTypeBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
