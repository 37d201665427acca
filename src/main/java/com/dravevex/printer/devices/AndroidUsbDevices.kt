/*
 * Drives a USB printer through Android's host API. openConnection opens the device, claims an
 * interface and picks bulk OUT and IN endpoints. writeData queries the printer's status before
 * sending the payload in pieces. When opening fails or the status is bad, the class looks for a
 * device with the same vendor and product id, waits two seconds and reconnects. Both retry paths
 * draw on one shared count against retryCount.
 */
package com.dravevex.printer.devices

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import com.gprinter.utils.SDKUtils
import com.dravevex.printer.DevicesRealState
import com.dravevex.printer.PrintModel
import com.dravevex.printer.SdkUtils
import com.dravevex.printer.UsbPermissionHelper
import com.dravevex.printer.UsbRebootCallback
import com.dravevex.printer.excetion.DevicesConnectionException
import com.dravevex.printer.excetion.DevicesWriteDataException
import java.util.concurrent.TimeUnit

class AndroidUsbDevices(
    private val mContext:Context,
    private var usbDevice:UsbDevice?,
    private val writeTimeout: Int = 5,
    private val model:PrintModel,
    private val rebootCallback: UsbRebootCallback? = null
): PrinterDevices {
    private var usbDeviceConnection: UsbDeviceConnection? = null
    private var usbInterface:UsbInterface? = null
    private var usbInPoint: UsbEndpoint? = null
    private var usbEndpoint: UsbEndpoint? = null
    /**
     * Set only when an interface and an OUT endpoint were found.
     */
    private var isCoon:Boolean = false

    /**
     * Never reset in this class, so the retryCount budget is shared across the object's whole
     * lifetime.
     */
    var count = 0
    var retryCount = 4

    override fun isConnection(): Boolean {
        return isCoon
    }

    override fun openConnection() {

        if(usbDevice == null){
            throw DevicesConnectionException("连接失败，找不到usb设备!")
        }
        // An existing connection makes the call a no-op.
        if(usbDeviceConnection != null)return
        val usbManager = mContext.getSystemService(Context.USB_SERVICE) as UsbManager
        usbDeviceConnection = usbManager.openDevice(usbDevice)
        // On null, the device is looked up again, state is dropped, the code pauses for 2 s and
        // then recurses. Once count reaches retryCount, it throws instead.
        if(usbDeviceConnection == null ){
            //尝试重新获取新usbDevices
            val old = usbDevice ?: null
            if(count >= retryCount || old == null){
                throw DevicesConnectionException()
            }
            count++
            findNewUsbDevices(usbManager,old)
            disConnection()
            try {
                Thread.sleep(2000L)
            }catch (e:Exception){
                e.printStackTrace()
            }
            openConnection()
        }
        // The loop stops at the first printer-class interface. Otherwise usbInterface ends as the
        // last interface examined, and it stays null only when the device reports no interfaces.
        val usbInterfaceCount = if(usbDevice?.interfaceCount ?: 0 > 0) usbDevice?.interfaceCount ?: 0 else 0
        for (index in 0 until usbInterfaceCount) {
            usbInterface = usbDevice?.getInterface(index)
            if(usbInterface != null && usbInterface!!.interfaceClass == UsbConstants.USB_CLASS_PRINTER){
                break
            }
        }
        if(usbInterface == null){
            disConnection()
            throw DevicesConnectionException()
        }

        // With force set to true, Android detaches a kernel driver that holds the interface. If
        // the claim is refused, the connection is dropped.
        if (!usbDeviceConnection!!.claimInterface(usbInterface, true)) {
            disConnection()
            throw DevicesConnectionException()
        }


        val ecount = if(usbInterface?.endpointCount ?: 0 > 0) usbInterface?.endpointCount ?: 0 else 0

        // Only bulk endpoints count. OUT becomes usbEndpoint for writes and any other direction
        // becomes usbInPoint for status reads. The loop stops once both are set.
        for (index in 0  until ecount) {
            val endpoint = usbInterface?.getEndpoint(index)
            if(endpoint != null && endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK){
                if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
                    usbEndpoint = endpoint
                } else {
                    usbInPoint = endpoint
                }
                if (usbEndpoint!= null && usbInPoint != null) {
                    break
                }
            }
        }
        if(usbInterface != null && usbEndpoint!= null){
            isCoon = true
        }
    }

    private fun findNewUsbDevices(usbManager: UsbManager,oldUsbDevices:UsbDevice){
        // Matches on vendor and product id only and takes the first hit. The result of the
        // permission call is not checked, and without a match usbDevice stays as it was.
        val firstOrNull = usbManager.deviceList.values.firstOrNull { it.vendorId == oldUsbDevices.vendorId && it.productId == oldUsbDevices.productId }
        firstOrNull?.also {
            UsbPermissionHelper(mContext).hasPermission(it,20L,TimeUnit.SECONDS)
            usbDevice = it
        }
    }

    override fun disConnection() {
        // Releases the interface before closing the connection, then nulls every handle so the
        // next openConnection reopens from scratch.
        if(usbDevice == null)return
        usbInterface?.let {
            usbDeviceConnection?.releaseInterface(it)
        }
        usbDeviceConnection?.close()
        usbInPoint = null
        usbEndpoint = null
        usbInterface = null
        usbDeviceConnection = null
        isCoon = false
    }

    private fun queryRealStatus(): DevicesRealState {
        try {
            val data = ByteArray(1)
            // ESC printers get a three-byte request and other models a five-byte one. Only one
            // reply byte is read, and both transfers use 3000 ms timeouts.
            val statusCommond = if (model == PrintModel.ESC)byteArrayOf(0x10, 0x04, 0x002) else byteArrayOf(0x1b, 0x21, 0x3f, 0x0d, 0x0a)
            usbDeviceConnection!!.bulkTransfer(usbEndpoint, statusCommond, statusCommond!!.size, 3000)
            var status: Int = usbDeviceConnection!!.bulkTransfer(usbInPoint, data, 1, 3000)
            // The bulkTransfer return value is overwritten. The status code comes only from
            // decoding the reply byte, which is also returned as realState.
            if (model != PrintModel.ESC) {
                    status = SdkUtils.convertTscStatus(data)
            } else {
                status = SdkUtils.convertEscStatus(data)
            }
            return DevicesRealState(status,null,data[0].toInt())
        }catch (e:java.lang.Exception){
            return DevicesRealState(-1002,e,-100)
        }
    }

    override fun writeData(byteArray: ByteArray) {
        if(usbDevice == null){
            throw DevicesConnectionException("连接失败，找不到usb设备!")
        }
        if(usbDeviceConnection == null || usbInterface == null || usbEndpoint == null || usbInPoint == null){
            throw DevicesConnectionException()
        }
        //查询一次状态码
        val queryRealStatus = queryRealStatus()
        // Codes 0 and 1 let the write go ahead. Any other code triggers a reconnect, or a
        // DevicesWriteDataException carrying the status once the retries are spent.
        if(queryRealStatus.code != 1 && queryRealStatus.code != 0){
            //尝试重新连接
            if(count >= retryCount || usbDevice == null){
                throw DevicesWriteDataException(queryRealStatus.code,queryRealStatus.exception,queryRealStatus.realState)
            }
            count++
            val usbManager = mContext.getSystemService(Context.USB_SERVICE) as UsbManager
            findNewUsbDevices(usbManager,usbDevice!!)
            try {
                Thread.sleep(2000L)
            }catch (e:Exception){
                e.printStackTrace()
            }
            disConnection()
            openConnection()
        }
        try {
            // The payload is split by SDKUtils.getListByteArray with 16384, and each piece is
            // bulk-written in order.
            val splitData = SDKUtils.getListByteArray(byteArray, 16384)
            splitData.forEach {
                val ret = usbDeviceConnection!!.bulkTransfer(usbEndpoint, it, it.size, 0)
                if (ret < 0) {
                    // A negative transfer result calls rebootCallback and throws -1000, which
                    // aborts the remaining pieces.
                    rebootCallback?.reboot()
                    throw DevicesWriteDataException(-1000)
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            // DevicesWriteDataException passes through unchanged, and any other exception is
            // wrapped as code -1001.
            if (ex is DevicesWriteDataException){
                throw ex
            }
            throw DevicesWriteDataException(-1001,ex)
        }
    }

}
