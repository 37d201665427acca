/*
 * Generic callback that takes one argument and returns nothing, invoked through run.
 */
package com.calratix.common.interfaces;

public interface Function<T> {

    void run(T arg);
}
