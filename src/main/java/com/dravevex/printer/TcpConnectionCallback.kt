/*
 * Listener for TCP connect and disconnect results, optional exceptions, and retry counts.
 */
package com.dravevex.printer

interface TcpConnectionCallback {

    fun onConnectionChange(msg: String, result: Boolean, e: Exception? = null);

    fun onDisConnectionChange(msg: String, result: Boolean, e: Exception? = null)

    fun connection(retryCount:Int)
}
