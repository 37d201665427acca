/*
 * Runs background tasks on one lazily created cached thread pool, which starts threads as needed
 * and reuses idle ones.
 */
package com.calratix.common.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One shared cached thread pool for background work.
 */
public class ThreadUtil {
    private static volatile ThreadUtil instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static ThreadUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadUtil.class) {
                if (instance == null) {
                    instance = new ThreadUtil();
                }
            }
        }
        return instance;
    }

    public void start(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Unlike start, a failure inside the task is kept in the Future instead of ending on the pool
     * thread.
     */
    public <T> Future<T> submit(Callable<T> callable) {
        return executor.submit(callable);
    }
}
