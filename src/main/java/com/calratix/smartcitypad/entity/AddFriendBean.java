/*
 * Holds a contact's name and phone with a checked flag; the getters return an empty string for a
 * null name or phone.
 */
package com.calratix.smartcitypad.entity;

public class AddFriendBean {
    String name;

    String tell;

    /**
     * isCheck starts false because the constructor does not set it.
     */
    boolean isCheck;

    public AddFriendBean(String name, String tell) {
        this.name = name;
        this.tell = tell;
    }

    public String getName() {
        return name == null ? "":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTell() {
        return tell == null ? "":tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
