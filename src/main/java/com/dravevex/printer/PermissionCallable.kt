/*
 * Turns a USB permission callback into a blocking Callable. call() waits on a one-count latch
 * until finished() stores the result and releases it. finished must therefore come from another
 * thread, or call() never returns.
 */
package com.dravevex.printer

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

class PermissionCallable : Callable<UsbPermissionResult>, UsbPermissionCallback {

    private var result: UsbPermissionResult? = null
    private val latch = CountDownLatch(1)

    @Throws(InterruptedException::class)
    override fun call(): UsbPermissionResult {
        latch.await()
        return result ?: UsbPermissionResult("获取权限失败", null, false)
    }

    override fun finished(result: UsbPermissionResult) {
        this.result = result
        latch.countDown()
    }
}
