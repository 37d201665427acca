/*
 * Holds a name and a check flag, both set by the constructor; only check can change afterwards,
 * through setCheck.
 */
package com.calratix.smartcitypad.entity;

public class ClientBean {

    private String name;
    private boolean check;

    public ClientBean(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
