package com.dravevex.printer.devices

/**
 * A printer connection that a [com.dravevex.printer.Worker] opens, writes one command to and
 * closes again, unless the task keeps it alive.
 */
interface PrinterDevices {

    fun isConnection(): Boolean

    fun openConnection()

    fun writeData(byteArray: ByteArray)

    fun disConnection()
}
