/*
 * Pairs a printer IP with an integer state. merchantId, shopId and createTime keep their defaults
 * unless assigned directly.
 */
package com.calratix.smartcitypad.newfoodact;

public class PrinterRemoteMessage {
    public String printIp;
    public int state;
    public int merchantId;
    public int shopId;
    public String createTime;
    public PrinterRemoteMessage(String printIp, int state) {
        this.printIp = printIp;
        this.state = state;
    }
}
