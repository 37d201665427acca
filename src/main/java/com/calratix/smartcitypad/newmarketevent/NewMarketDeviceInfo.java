package com.calratix.smartcitypad.newmarketevent;

/**
 * A USB device seen by the supermarket checkout when it looks for the scale.
 */
public class NewMarketDeviceInfo {

    public String deviceName;
    public String manufacturerName;
    public String vendorId;
    public String productName;
    public String productId;

    public NewMarketDeviceInfo(String deviceName, String manufacturerName, String vendorId, String productName, String productId) {
        this.deviceName = deviceName;
        this.manufacturerName = manufacturerName;
        this.vendorId = vendorId;
        this.productName = productName;
        this.productId = productId;
    }
}
