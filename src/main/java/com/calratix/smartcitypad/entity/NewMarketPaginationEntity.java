/*
 * Pairs a page number with a row count for paginated lists, both set by the constructor.
 */
package com.calratix.smartcitypad.entity;

//分页
public class NewMarketPaginationEntity {
    public int page;
    public int rows;

    public NewMarketPaginationEntity(int page, int rows) {
        this.page = page;
        this.rows = rows;
    }
}
