/*
 * Wraps one PrinterTask for a PrinterClient and runs it through Worker. execute runs it on the
 * caller's thread; enqueue runs it on the dispatcher pool through AsyncCall. Both paths report to
 * the Dispatcher in finally blocks, so its bookkeeping stays balanced even when Worker throws.
 */
package com.dravevex.printer

import android.text.TextUtils

import com.gainscha.sdk2.f0

class RealPrintTask(private val client: PrinterClient, private val task: PrinterTask) : Call {


    override fun request(): PrinterTask {
        return task
    }


    /**
     * Lets one instance be enqueued only once; a second enqueue throws IllegalStateException.
     */
    private var executed = false

    override fun enqueue(callback: PrintCallback?) {
        synchronized(this) {
            if (executed) throw IllegalStateException("Already Executed")
            executed = true
        }
        client.dispatcher().enqueue(AsyncCall(callback))
    }

    override fun execute(): Worker.WorkerResult {
        try {
            this.client.dispatcher().execute(this)
            val result = Worker(task).run()
            // TextUtils.isEmpty also covers null, so a missing message gets the default error
            // text.
            if (TextUtils.isEmpty(result.msg)) {
                result.msg = "打印出错!"
            }
            return result
        } finally {
            client.dispatcher().finished(this)
        }
    }

    companion object {
        fun newCall(client: PrinterClient, task: PrinterTask): RealPrintTask {
            return RealPrintTask(client, task)
        }
    }

    /**
     * Runs on a pool thread named from the task id.
     */
    inner class AsyncCall(private val callback: PrintCallback?) : NamedRunnable("Printer %s", task.id) {
        override fun execute() {
            try {
                val result = Worker(task).run()
                if (callback != null) {
                    // Code 1 means success. Any other code goes to onError with the message, or
                    // the default text when it is null.
                    if (result.code == 1) {
                        f0.a {
                            callback.onSuccess(task)
                        }
                    } else {
                        f0.a {
                            callback.onError(task, result.code, result.msg ?: "打印出错!")
                        }
                    }
                }
            } finally {
                // Frees the single running slot so the next waiting call starts. Without this,
                // every later async print would stall.
                client.dispatcher().finished(this)
            }
        }
    }
}
