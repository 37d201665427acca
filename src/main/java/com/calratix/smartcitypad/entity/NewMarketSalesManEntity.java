/*
 * Describes a staff member who can open orders: account and user names, ids, shop id and admin
 * marker. The no-argument constructor leaves id at 0 and every String null, while the full
 * constructor sets all seven fields.
 */
package com.calratix.smartcitypad.entity;

//开单员工 对象
public class NewMarketSalesManEntity {
    public String backUserName;//账户名
    public int id = 0;//id
    public int shopId;//门店id
    /**
     * A String rather than a boolean, so callers compare its text instead of testing a flag.
     */
    public String isAdmin;//是否管理员
    public String usercode;//用户编号
    public int frontUserId;//前台用户id
    public String username;//用户名

    public NewMarketSalesManEntity(String backUserName, int id, int shopId, String isAdmin, String usercode, int frontUserId, String username) {
        this.backUserName = backUserName;
        this.id = id;
        this.shopId = shopId;
        this.isAdmin = isAdmin;
        this.usercode = usercode;
        this.frontUserId = frontUserId;
        this.username = username;
    }
    public NewMarketSalesManEntity() {
    }
}
