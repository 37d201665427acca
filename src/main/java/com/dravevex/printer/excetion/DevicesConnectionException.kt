package com.dravevex.printer.excetion

/**
 *  error exception
 */
class DevicesConnectionException(val msg: String? = null) : Exception() {
}
