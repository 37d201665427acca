/*
 * Callback interface reporting one selected category id as an int.
 */
package com.calratix.smartcitypad.interfaces;

public interface SelectMenuInterface {
    void selectId(int categoryId);
}
