/*
 * EventBus message carrying the TablePageList that the table grid posts just before finishing its
 * Activity.
 */
package com.calratix.smartcitypad.newfoodact;

public class SwitchTablePageListEvent {

    public TablePageList tablePageList;

    public SwitchTablePageListEvent(TablePageList tableData) {
        this.tablePageList = tableData;
    }
}
