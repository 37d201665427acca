/*
 * Callback interface passing a single remark string back to its implementer.
 */
package com.calratix.smartcitypad.interfaces;

public interface RemarkInterface {
    void getRemark(String remarkString);
}
