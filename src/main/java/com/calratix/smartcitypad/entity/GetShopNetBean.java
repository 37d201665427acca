/*
 * Holds a checked int flag with getter and setter, and an id that can be set but has no getter
 * here.
 */
package com.calratix.smartcitypad.entity;

public class GetShopNetBean {

    private int checked;
    private int id;

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }
}
