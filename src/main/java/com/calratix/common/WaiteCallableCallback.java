/*
 * Generic callback that receives a response of type T through finished.
 */
package com.calratix.common;

public interface WaiteCallableCallback<T> {

    void finished(T response);

}
