/*
 * Callback interface that reports one boolean answer, passed as isAllow.
 */
package com.calratix.smartcitypad.interfaces;

public interface CheckAccouInterface {
    void resultAccout(boolean isAllow);
}
