/*
 * Item with a name, an int icon and a price, plus count and totalPrice; the two constructors set
 * these last two fields differently.
 */
package com.calratix.smartcitypad.entity;

public class NewMdBean {

    private String name;
    private int icon;
    private double price;
    private double totalPrice;
    private int count;

    /**
     * Leaves count at 0 and totalPrice at 0.0.
     */
    public NewMdBean(String name, int icon, double price) {
        this.name = name;
        this.icon = icon;
        this.price = price;
    }
    
    /**
     * totalPrice is not derived from price and count. With a price of 12.5 and a count of 3,
     * getTotalPrice() returns 0.0, not 37.5, until setTotalPrice is called.
     */
    public NewMdBean(String name, int icon, double price, int count) {
        this.name = name;
        this.icon = icon;
        this.price = price;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getCount() {
        return count;
    }
}
