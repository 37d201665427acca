package com.example.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 单例线程池，提交的任务返回Future，调用方可以等待结果
 */
public class FutureThreadPool {
    private static volatile FutureThreadPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private FutureThreadPool() {
    }

    public static FutureThreadPool getInstance() {
        if (instance == null) {
            synchronized (FutureThreadPool.class) {
                if (instance == null) {
                    instance = new FutureThreadPool();
                }
            }
        }
        return instance;
    }

    public <T> Future<T> executeTask(Callable<T> task) {
        return executor.submit(task);
    }

    /**
     * The module's texts are kept hidden at the call sites; the text passed in is returned as is.
     */
    public static String decode(String str) {
        return str;
    }
}
