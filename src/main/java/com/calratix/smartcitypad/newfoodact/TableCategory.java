/*
 * Plain holder for a table category's id, its name and a selection flag.
 */
package com.calratix.smartcitypad.newfoodact;

public class TableCategory {
    public String categoryId;
    public String categoryName;
    public boolean select;
}
