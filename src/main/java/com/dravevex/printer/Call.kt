/*
 * Contract for one print job, which can be queued with a callback or run synchronously for a
 * Worker.WorkerResult.
 */
package com.dravevex.printer

interface Call {
    fun enqueue(callback: PrintCallback?)
    fun execute(): Worker.WorkerResult
    fun request(): PrinterTask
}
