/*
 * Holds icon, name and price as package-private fields with no accessors, so only same-package
 * code can read or set them.
 */
package com.calratix.smartcitypad.entity;

public class NewPayTypeBean {
    int icon;
    String name;
    double price;
}
