/*
 * Extra text fields attached to a report; ReportMoreTypeAdapter writes all five of them.
 */
package com.calratix.smartcitypad.aop;

public class ReportMoreMessage {
    // 日志信息列表
    public String logInfo;
    // 当前标签页面源码
    public String html;
    // 扫码枪设备列表
    public String scanAndKeyboardDevices;
    // USB设备列表
    public String usbDevices;
    // 全部的usb设备列表
    public String fullUsbDevices;
}
