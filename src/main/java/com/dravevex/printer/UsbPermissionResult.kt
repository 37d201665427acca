package com.dravevex.printer

import android.hardware.usb.UsbDevice

/**
 * permission defaults to false, so a result built with two arguments means not granted.
 */
data class UsbPermissionResult(var msg: String?, var usbDevice: UsbDevice?, var permission: Boolean = false)
