/*
 * Callback taking a printer ip and a state that defaults to 0.
 */
package com.dravevex.printer

interface QueryPrinterStateErrorCallback {
    fun callback(ip: String,state: Int? = 0)
}
