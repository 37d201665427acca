/*
 * One module of a print template, made of rows. loadTemplate copies lists of these into
 * FoodPrintConfig.modules, and toString leaves out sort.
 */
package com.calratix.smartcitypad.app_print.template.data;

import java.util.List;

public class ModulesEntity {
    public int sort;
    public String moduleName;
    public List<RowsEntity> rows;

    @Override
    public String toString() {
        return "ModulesEntity{" +
                "moduleName='" + moduleName + '\'' +
                ", rows=" + rows +
                '}';
    }
}
