package com.galdara.cosmetology.bean;

public class DoctorBean {


    /**
     * id : 9
     * username : 医生1
     * usercode : adv1
     * shopId : 1
     * isAdmin : 1
     * backUserName : 后台医生
     * frontUserId : 2
     */

    public int id;
    public String username;
    public String phone;
    public String usercode;
    public int shopId;
    public String isAdmin;
    public String backUserName;
    public int frontUserId;

    /**
     * Only id and username are set; the other Strings stay null and shopId and frontUserId stay 0.
     */
    public DoctorBean(int id, String username) {
        this.id = id;
        this.username = username;
    }
}
