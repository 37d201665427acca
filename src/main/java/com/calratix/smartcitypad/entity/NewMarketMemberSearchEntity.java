/*
 * Holds one member found by a member search: contact and name strings, shop and merchant ids, the
 * hang-up id and count, balance, card number and usable points. The single constructor takes all
 * fourteen values by position. Several adjacent int parameters (merchantId, hangUpId, id, shopId)
 * can be swapped without a compile error.
 */
package com.calratix.smartcitypad.entity;

//账户会员
public class NewMarketMemberSearchEntity {
     public int hangUpAmount;
    public String mobile;
    public String memberName;
    public String shopName;
    public String userId;
    public String manuaNumber;
    public String createTime;
    public  int merchantId;
    public int hangUpId;
    public int id;
    public int shopId;
    /**
     * A float here, while the order detail entity keeps finance as a double.
     */
    public  float finance;
    public String cardNumber;
    public int shopPoint;//可用积分

    public NewMarketMemberSearchEntity(int hangUpAmount, String mobile, String memberName, String shopName, String userId, String manuaNumber, String createTime, int merchantId, int hangUpId, int id, int shopId,float finance,String cardNumber,int shopPoint) {
        this.hangUpAmount = hangUpAmount;
        this.mobile = mobile;
        this.memberName = memberName;
        this.shopName = shopName;
        this.userId = userId;
        this.manuaNumber = manuaNumber;
        this.createTime = createTime;
        this.merchantId = merchantId;
        this.hangUpId = hangUpId;
        this.id = id;
        this.shopId = shopId;
        this.finance = finance;
        this.cardNumber = cardNumber;
        this.shopPoint = shopPoint;
    }
}
