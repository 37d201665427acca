/*
 * Callback that takes two arguments and returns nothing; callers pass both values to run together.
 */
package com.calratix.common.interfaces;

public interface FunctionCompat2<T1, T2> {

    void run(T1 t1, T2 t2);
}
