/*
 * Runs print calls from RealPrintTask. Async calls share one running slot, and the rest wait in
 * FIFO order until finished(AsyncCall) starts the next. Sync calls are only recorded while Worker
 * runs on the caller's own thread.
 */
package com.dravevex.printer

import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// 调度器,作用:分发任务到异步线程执行,管理线程池
class Dispatcher {

    /**
     * Async calls waiting for the slot. They are taken from the front, so they start in the order
     * they were enqueued.
     */
    private val waitingCalls: Deque<RealPrintTask.AsyncCall> = ArrayDeque()

    private val runningCalls: Deque<RealPrintTask.AsyncCall> = ArrayDeque()

    private val runningSyncCalls: Deque<RealPrintTask> = ArrayDeque()

    private var executorService: ExecutorService? = null


    @Synchronized
    fun executorService(): ExecutorService {
        if (executorService == null) {

            // No core threads, no upper bound and a SynchronousQueue, so each task goes to an idle
            // thread or a new one. Threads exit after 60 seconds idle.
            executorService = ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                SdkUtils.threadFactory("Printer Dispatcher", false)
            )
        }
        return executorService!!
    }


    @Synchronized
    fun execute(call: RealPrintTask) {
        runningSyncCalls.add(call)
    }


    @Synchronized
    fun enqueue(asyncCall: RealPrintTask.AsyncCall) {
        // runningCalls holds at most one call, so async prints run one at a time.
        if (runningCalls.isEmpty()) {
            runningCalls.add(asyncCall)
            executorService().execute(asyncCall)
        } else {
            waitingCalls.add(asyncCall)
        }
    }

    fun finished(call: RealPrintTask) {
        runningSyncCalls.remove(call)
    }

    @Synchronized
    fun finished(asyncCall: RealPrintTask.AsyncCall) {
        runningCalls.remove(asyncCall)
        if (!waitingCalls.isEmpty()) {
            waitingCalls.removeFirst()?.let {
                // Re-enters enqueue under the same lock. runningCalls has just been emptied, so
                // the next waiting call starts at once.
                enqueue(it)
            }
        }
    }
}
