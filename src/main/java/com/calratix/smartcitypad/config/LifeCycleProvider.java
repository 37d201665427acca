/*
 * Lifecycle hooks: start with an arbitrary object, destroy, and stop all running work.
 */
package com.calratix.smartcitypad.config;

public interface LifeCycleProvider {
    void onCreate(Object obj);

    void onDestroy();

    void stopAll();
}
