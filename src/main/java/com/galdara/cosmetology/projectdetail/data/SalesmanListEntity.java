/*
 * Plain record of one salesman list entry, with public mutable fields and no validation. toString
 * prints every field, quoting the string ones and leaving shopId and frontUserId unquoted; a null
 * string prints as 'null' inside quotes.
 */
package com.galdara.cosmetology.projectdetail.data;

public class SalesmanListEntity {

    public String backUserName;
    public String phone;
    public String isAdmin;
    public int shopId;
    public int frontUserId;
    public String username;
    public String usercode;
    public String id;

    @Override
    public String toString() {
        return "SalesmanListEntity{" +
                "backUserName='" + backUserName + '\'' +
                ", phone='" + phone + '\'' +
                ", isAdmin='" + isAdmin + '\'' +
                ", shopId=" + shopId +
                ", frontUserId=" + frontUserId +
                ", username='" + username + '\'' +
                ", usercode='" + usercode + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
