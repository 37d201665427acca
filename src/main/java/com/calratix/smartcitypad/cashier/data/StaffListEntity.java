/*
 * Holds a staff record whose name may come in under two field names, userName and username. The
 * setter writes both, and the getter passes both to SafeObject.getString.
 */
package com.calratix.smartcitypad.cashier.data;

import com.calratix.smartcitypad.config.SafeObject;

public class StaffListEntity {

    public int backUserId;
    public int id;
    public boolean select;

    private String userName;
    private String username;

    /**
     * Setting the name writes both spellings, so the two fields agree after any set.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        this.username = userName;
    }

    public String getUserName() {
        return SafeObject.getString(userName, username);
    }

    public String backUserName;
}
