/*
 * Carries an int type code and a phone string together as one event object; the constructor sets
 * both, and the setters can change either later.
 */
package com.calratix.smartcitypad.entity;

public class AccountDetailEvent {
    int type;
    String tellPhone;

    public AccountDetailEvent(int type, String tellPhone) {
        this.type = type;
        this.tellPhone = tellPhone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTellPhone() {
        return tellPhone;
    }

    public void setTellPhone(String tellPhone) {
        this.tellPhone = tellPhone;
    }
}
