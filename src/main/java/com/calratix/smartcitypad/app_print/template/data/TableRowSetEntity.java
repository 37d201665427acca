/*
 * One table row as a list of column components; TheadEntity uses one, TBodyEntity a list.
 */
package com.calratix.smartcitypad.app_print.template.data;

import java.util.List;

public class TableRowSetEntity {
    public List<ComponentsEntity> columnSet;

    @Override
    public String toString() {
        return "TableRowSetEntity{" +
                "columnSet=" + columnSet +
                '}';
    }
}
