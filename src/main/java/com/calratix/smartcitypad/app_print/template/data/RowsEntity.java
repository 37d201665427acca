/*
 * One row of a template module holding its components. The type comment lists text, image,
 * barCode, qrCode, hr and table, and toString leaves out sort.
 */
package com.calratix.smartcitypad.app_print.template.data;

import java.util.List;

public class RowsEntity {
    public int sort;
    public String type; //text／image／barCode／qrCode／hr／table
    public List<ComponentsEntity> components;

    @Override
    public String toString() {
        return "RowsEntity{" +
                "components=" + components +
                ", type='" + type + '\'' +
                '}';
    }
}
