/*
 * Describes one selectable payment method with a name and an int icon; chose marks selection, and
 * although it starts false the constructor always overwrites it.
 */
package com.calratix.smartcitypad.entity;

//支付方式
public class NewMarketPayTypeEntity {
    public int type;//编号
    public boolean chose = false;
    public String name;
    public int icon;

    public NewMarketPayTypeEntity(int type, boolean chose, String name, int icon) {
        this.type = type;
        this.chose = chose;
        this.name = name;
        this.icon = icon;
    }
}
