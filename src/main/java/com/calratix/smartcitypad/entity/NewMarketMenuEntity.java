/*
 * Menu item whose icon, int name and isCheck are public mutable fields, all set by the
 * constructor.
 */
package com.calratix.smartcitypad.entity;

public class NewMarketMenuEntity {

    public int icon;
    public int name;
    public boolean isCheck;

    public NewMarketMenuEntity(int icon, int name, boolean isCheck) {
        this.icon = icon;
        this.name = name;
        this.isCheck = isCheck;
    }
}
