/*
 * Reports whether a print task succeeded or failed, with an error code and message.
 */
package com.dravevex.printer

interface PrintCallback {
    fun onSuccess(task: PrinterTask)
    fun onError(task: PrinterTask, code: Int, msg: String)
}
