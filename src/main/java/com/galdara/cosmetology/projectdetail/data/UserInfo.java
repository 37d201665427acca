package com.galdara.cosmetology.projectdetail.data;

/**
 * A row of the customer panel: a title and its value, or (group true) the panel's header.
 */
public class UserInfo {
    public boolean group;
    public String title;
    public String message;

    public UserInfo() {
    }

    public UserInfo(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
