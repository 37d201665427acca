/*
 * Callback that receives a message about a socket close error.
 */
package com.dravevex.printer

interface SocketCloseErrorCallback {

    fun callback(msg: String)
}
