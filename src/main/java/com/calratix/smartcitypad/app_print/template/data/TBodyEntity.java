/*
 * Body of a table component: a list of rows, each a TableRowSetEntity of column components.
 */
package com.calratix.smartcitypad.app_print.template.data;

import java.util.List;

public class TBodyEntity {
    public List<TableRowSetEntity> tableRowSet;

    @Override
    public String toString() {
        return "TBodyEntity{" +
                "tableRowSet=" + tableRowSet +
                '}';
    }
}
