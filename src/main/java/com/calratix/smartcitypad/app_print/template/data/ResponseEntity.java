/*
 * Top-level wrapper whose data field holds the template module list.
 */
package com.calratix.smartcitypad.app_print.template.data;

public class ResponseEntity {

    public DataEntity data;

    @Override
    public String toString() {
        return "ResponseEntity{" +
                "data=" + data +
                '}';
    }
}
