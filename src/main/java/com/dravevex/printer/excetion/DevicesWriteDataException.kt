package com.dravevex.printer.excetion

/**
 * write device exception.
 */
class DevicesWriteDataException(val code: Int? = 0, var exception: java.lang.Exception? = null, val realCode: Int? = 0) : java.lang.Exception() {
}
