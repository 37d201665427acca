/*
 * Salesperson record with private fields and plain accessors. The two-argument constructor fills
 * only id and backUserName, leaving shopId and frontUserId at 0 and the other strings null. The
 * no-argument constructor leaves every field at its default until the setters run.
 */
package com.galdara.cosmetology.bean;

public class ConsultSalesManBean {

    private int id;
    private int shopId;
    /**
     * Stored as a String rather than a boolean; nothing here interprets its value.
     */
    private String isAdmin;
    private String usercode;
    /**
     * frontUserId is a separate number from id, and the class never links the two.
     */
    private int frontUserId;
    private String username;
    private String phone;
    private String backUserName;

    /**
     * Returns null for an object built with the no-argument constructor until setBackUserName
     * runs.
     */
    public String getBackUserName() {
        return backUserName;
    }

    /**
     * Leaves the ints at 0 and the strings null.
     */
    public ConsultSalesManBean() {
    }

    /**
     * Fills only the id and the name, which is enough for a record that just needs a label.
     */
    public ConsultSalesManBean(int id, String backUserName) {
        this.id = id;
        this.backUserName = backUserName;
    }

    public void setBackUserName(String backUserName) {
        this.backUserName = backUserName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This is the value set by the two-argument constructor or by setId; otherwise it is 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    /**
     * Returns 0 unless setFrontUserId has been called.
     */
    public int getFrontUserId() {
        return frontUserId;
    }

    public void setFrontUserId(int frontUserId) {
        this.frontUserId = frontUserId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
