/*
 * Callback that takes three arguments and returns nothing, the three-value form of these
 * callbacks.
 */
package com.calratix.common.interfaces;

public interface FunctionCompat3<T1, T2, T3> {

    void run(T1 t1, T2 t2, T3 t3);
}
