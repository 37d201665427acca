/*
 * Holds an int id and a checked flag, both public and mutable.
 */
package com.galdara.cosmetology.event;

public class CheckEvent {
    public int id;
    public boolean isChecked;

    public CheckEvent(int id, boolean isChecked){
        this.id = id;
        this.isChecked = isChecked;
    }
}
