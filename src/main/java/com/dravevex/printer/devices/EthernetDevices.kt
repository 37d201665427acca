/*
 * Holds at most one Socket to the printer and serves the PrinterDevices calls through it.
 * openConnection returns early when a connection is live; otherwise it makes connect attempts,
 * keeps the first socket that connects and reports each attempt to the connection callback.
 * writeData needs that socket: it queries the printer's status first and sends the job only when
 * the status code is 0 or 1. disConnection clears the field before closing, so later calls see no
 * connection even if closing fails.
 */
package com.dravevex.printer.devices

import com.dravevex.printer.DevicesRealState
import com.dravevex.printer.QueryPrinterStateErrorCallback
import com.dravevex.printer.SdkUtils
import com.dravevex.printer.SocketCloseErrorCallback
import com.dravevex.printer.TcpConnectionCallback
import com.dravevex.printer.excetion.DevicesConnectionException
import com.dravevex.printer.excetion.DevicesWriteDataException
import java.net.InetSocketAddress
import java.net.NoRouteToHostException
import java.net.Socket
import java.net.SocketTimeoutException

/**
 * A network printer reached over TCP (port 9100). openConnection tries up to retryCount times
 * (at least once); writeData asks the printer for its status (DLE EOT 2) before it sends the data.
 */
class EthernetDevices(
    private val ip: String?,
    private val port: Int,
    private val retryCount: Int,
    private val connectTimeout: Int,
    private val readTimeout: Int,
    private val tcpConnectionCallback: TcpConnectionCallback?,
    private val socketCloseErrorCallback: SocketCloseErrorCallback?,
    private val queryPrinterStateErrorCallback: QueryPrinterStateErrorCallback?
) : PrinterDevices {
    /**
     * Null until a connect succeeds, and again after disConnection.
     */
    private var socket: Socket? = null

    override fun isConnection(): Boolean {
        val s = socket ?: return false
        // Checks only the local socket state; no data is exchanged.
        return s.isConnected && !s.isClosed
    }

    override fun openConnection() {
        if (ip.isNullOrEmpty()) {
            throw DevicesConnectionException("连接失败，打印机IP为空!")
        }
        // An open connection is reused as is.
        if (isConnection()) return
        // Zero or a negative retryCount still gives one attempt; retryCount 3 gives attempts 0, 1
        // and 2 with a 500 ms pause between them and none after the last.
        val times = if (retryCount > 0) retryCount else 1
        var lastError: Exception? = null
        for (index in 0 until times) {
            tcpConnectionCallback?.connection(index)
            // A new Socket for each attempt, since a socket whose connect failed is closed below
            // and cannot be used again.
            val s = Socket()
            try {
                s.connect(InetSocketAddress(ip, port), connectTimeout)
                // This read timeout bounds the status read in queryRealStatus.
                s.soTimeout = readTimeout
                socket = s
                tcpConnectionCallback?.onConnectionChange("连接成功", true)
                return
            } catch (e: Exception) {
                lastError = e
                try {
                    s.close()
                } catch (ignored: Exception) {
                }
                tcpConnectionCallback?.onConnectionChange(e.message ?: "连接失败", false, e)
                if (index < times - 1) {
                    try {
                        Thread.sleep(500L)
                    } catch (ex: InterruptedException) {
                        ex.printStackTrace()
                    }
                }
            }
        }
        // Only the last attempt's error shapes the message.
        throw DevicesConnectionException(connectionErrorMsg(lastError))
    }

    /** The texts "连接超时" and "网络不可用" are what the print task manager checks before it pings. */
    private fun connectionErrorMsg(e: Exception?): String {
        if (e is SocketTimeoutException) return "连接超时"
        // The case-insensitive match on the message also catches unreachable errors that are not
        // NoRouteToHostException.
        if (e is NoRouteToHostException || (e?.message ?: "").contains("unreachable", true)) return "网络不可用"
        return "连接失败" + (e?.message?.let { "：$it" } ?: "")
    }

    /**
     * Sends DLE EOT 2 and reads one status byte within readTimeout. Any exception gives code
     * -1002 and realState -100, as for the USB printer.
     */
    private fun queryRealStatus(s: Socket): DevicesRealState {
        try {
            val out = s.getOutputStream()
            out.write(byteArrayOf(0x10, 0x04, 0x02))
            out.flush()
            // Blocks up to soTimeout; a timeout throws and ends in the catch with code -1002.
            val read = s.getInputStream().read()
            // -1 means the stream has ended, so the printer closed the connection.
            if (read < 0) {
                return DevicesRealState(-1002, DevicesConnectionException("打印机已断开连接"), -100)
            }
            val data = byteArrayOf(read.toByte())
            // realState is the status byte read as signed, so values above 0x7F come out negative.
            return DevicesRealState(SdkUtils.convertEscStatus(data), null, data[0].toInt())
        } catch (e: java.lang.Exception) {
            return DevicesRealState(-1002, e, -100)
        }
    }

    override fun writeData(byteArray: ByteArray) {
        val s = socket
        // Also checked with the socket present, since it may already be closed.
        if (s == null || !isConnection()) {
            throw DevicesConnectionException()
        }
        val queryRealStatus = queryRealStatus(s)
        // Codes 0 and 1 mean ready; any other state is reported with the printer's ip and ends
        // the write.
        if (queryRealStatus.code != 1 && queryRealStatus.code != 0) {
            queryPrinterStateErrorCallback?.callback(ip ?: "", queryRealStatus.code)
            throw DevicesWriteDataException(queryRealStatus.code, queryRealStatus.exception, queryRealStatus.realState)
        }
        try {
            val out = s.getOutputStream()
            // Writes each array that SdkUtils.getListByteArray returns for the 16384 limit in
            // order, then flushes once.
            SdkUtils.getListByteArray(byteArray, 16384).forEach {
                out.write(it)
            }
            out.flush()
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Write failures get code -1001, unlike the -1002 of the status query.
            throw DevicesWriteDataException(-1001, ex)
        }
    }

    override fun disConnection() {
        val s = socket ?: return
        // Cleared first, so the device reads as disconnected even when close throws.
        socket = null
        try {
            s.close()
            tcpConnectionCallback?.onDisConnectionChange("断开连接", true)
        } catch (e: Exception) {
            socketCloseErrorCallback?.callback(e.message ?: e.toString())
            tcpConnectionCallback?.onDisConnectionChange(e.message ?: "断开连接失败", false, e)
        }
    }
}
