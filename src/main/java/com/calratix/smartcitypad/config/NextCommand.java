package com.calratix.smartcitypad.config;

/**
 * Callback taking one value of type T, with no return value or error path.
 */
public interface NextCommand<T> {
    void next(T t);
}
