/*
 * Creates calls for print tasks and lazily owns one Dispatcher shared by all of them.
 */
package com.dravevex.printer

class PrinterClient {

    private val dispatcher: Dispatcher by lazy {
        Dispatcher()
    }

    fun newTask(task: PrinterTask): Call {
        return RealPrintTask.newCall(this, task)
    }

    fun dispatcher(): Dispatcher {
        return dispatcher
    }
}
