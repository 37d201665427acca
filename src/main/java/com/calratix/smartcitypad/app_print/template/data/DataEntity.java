/*
 * Wraps a list of template modules; ResponseEntity.data holds one of these.
 */
package com.calratix.smartcitypad.app_print.template.data;

import java.util.List;

public class DataEntity {
    public List<ModulesEntity> modules;

    @Override
    public String toString() {
        return "DataEntity{" +
                "modules=" + modules +
                '}';
    }
}
