/*
 * Turns Android's asynchronous USB permission request into a blocking call with a timeout. A
 * device that already has permission returns at once. Otherwise one PermissionCallable serves both
 * as the worker's callback and as the FutureTask whose result the caller awaits.
 */
package com.dravevex.printer

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler

import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

class UsbPermissionHelper {

    private lateinit var mContext: Context
    private lateinit var mainHandler: Handler

    /**
     * This constructor leaves both lateinit fields unset, so hasPermission needs one of the other
     * constructors.
     */
    constructor()

    constructor(context: Context):this(context,Handler(context.mainLooper))
    constructor(context: Context,handler:Handler) : this() {
        mContext = context
        mainHandler= handler
    }

    fun hasPermission(usbDevice: UsbDevice?, timeout: Long, timeUnit: TimeUnit): UsbPermissionResult {
        if (usbDevice == null) {
            return UsbPermissionResult("连接失败，找不到usb设备!", null)
        }
        val mUsbManager = mContext.getSystemService(Context.USB_SERVICE) as UsbManager
        if (mUsbManager.hasPermission(usbDevice)) {
            return UsbPermissionResult(null, usbDevice, true)
        }
        val callable = PermissionCallable()
        val permissionWorker = UsbPermissionWorker(mContext)
        // The request runs on the handler's thread while this call blocks, so that thread must be
        // free during the wait.
        mainHandler.post {
            permissionWorker.requestPermission(mUsbManager, usbDevice, callable)
        }
        val executorService = Executors.newFixedThreadPool(1)
        val task = FutureTask(callable)
        executorService.execute(task)

        // A timeout, an interruption or any task failure becomes a not-granted result, and
        // shutdownNow interrupts the worker thread.
        return try {
            task.get(timeout, timeUnit) as UsbPermissionResult
        } catch (e: Exception) {
            e.printStackTrace()
            UsbPermissionResult("用户授权失败!", null, false)
        } finally {
            executorService.shutdownNow()
        }
    }
}
