/*
 * Requests USB permission for one device and reports the answer through a UsbPermissionCallback.
 * requestPermission saves the device and callback, registers a receiver for a package-local
 * action, and hands UsbManager a PendingIntent for that action. The receiver reads what was saved,
 * so requestPermission must come first.
 */
package com.dravevex.printer

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.text.TextUtils

class UsbPermissionWorker(private val context: Context) {

    companion object {
        /**
         * The same string builds the receiver's filter and the permission intent, so the result
         * broadcast comes back here.
         */
        const val ACTION_USB_PERMISSION = "com.app.zxcs.pad.USB_PERMISSION"
    }

    private var usbDevice: UsbDevice? = null
    private var mCallback: UsbPermissionCallback? = null
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, ACTION_USB_PERMISSION)) {
                // Locks on the UsbPermissionHelper class, shared by every worker, so results are
                // handled one at a time.
                synchronized(UsbPermissionHelper::class) {
                    val device = usbDevice
                    val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
                    // Granted only if the broadcast says so, a device was saved, and UsbManager
                    // confirms the permission.
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) &&
                            device != null && usbManager.hasPermission(device)
                    // Unregistering before the callback means each registration delivers one
                    // result.
                    registerReceiver(false)
                    val msg:String?= if (granted) null else "用户授权失败!"
                    mCallback?.finished(
                            UsbPermissionResult(msg, usbDevice, granted)
                    )
                }
            }
        }
    }


    private fun registerReceiver(register: Boolean) {
        if (register) {
            context.registerReceiver(receiver, IntentFilter(ACTION_USB_PERMISSION));
        } else {
            context.unregisterReceiver(receiver)
        }
    }

    fun requestPermission(usbManager: UsbManager, usbDevice: UsbDevice, callback: UsbPermissionCallback) {
        this.mCallback = callback
        this.usbDevice = usbDevice
        registerReceiver(true)
        val permissionIntent = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, 0)
        usbManager.requestPermission(usbDevice, pendingIntent)
    }
}
