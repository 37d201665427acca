/*
 * Contract for anything that can produce the raw bytes sent to a printer device.
 */
package com.dravevex.printer.command

interface Command {
    fun getData():ByteArray
}
