/*
 * Header of a table component, holding a single row of column components.
 */
package com.calratix.smartcitypad.app_print.template.data;

public class TheadEntity {
    public TableRowSetEntity tableRowSet;

    @Override
    public String toString() {
        return "TheadEntity{" +
                "tableRowSet=" + tableRowSet +
                '}';
    }
}
