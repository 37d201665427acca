/*
 * Holds a page number and a row count; page can be read back, but rows can only be written.
 */
package com.calratix.smartcitypad.entity;

public class Pagination {

    private int page;
    private int rows;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
