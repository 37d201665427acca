/*
 * Option item with an id, a display name, optional command strings and a selected flag. toString
 * returns the name, and getValue maps a negative id to null, so -1 gives null and 3 gives "3".
 */
package com.calratix.smartcitypad.cashier.order;

public class ItemEntity {
    public int id;
    public String name;
    public String[] cmd;
    public boolean select;

    /**
     * With no varargs passed, cmd is an empty array. The other constructors leave cmd null.
     */
    public ItemEntity(int id, String name, String... cmd) {
        this.id = id;
        this.name = name;
        this.cmd = cmd;
    }

    public ItemEntity(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public ItemEntity(int id, String name) {
        this(id, name, false);
    }

    public String[] getCmdCommand(){
        return cmd;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getValue() {
        return id < 0 ? null : String.valueOf(id);
    }
}
