/*
 * Describes a selectable USB printer: names, vendor and product ids, a check flag and extra text.
 */
package com.calratix.smartcitypad.market_print.module;

/**
 * 可用打印设备
 */
public class PrintUsbEntity {

    public boolean check;
    public String manufacturerName;
    public String productName;
    public int productId;
    public int vendorId;
    public String usbExtra;
}
