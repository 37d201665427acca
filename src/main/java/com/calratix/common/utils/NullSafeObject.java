/*
 * Runs the callback on the value only when the value is non-null; a null value is silently
 * skipped.
 */
package com.calratix.common.utils;

import com.calratix.common.interfaces.Function;

/**
 * 安全的操作对象
 */
public class NullSafeObject {
    /**
     * 如果对象等于null不执行run操作
     */
    public static <T> void execute(T t, Function<T> fun){
        if (t != null)
            fun.run(t);
    }
}
