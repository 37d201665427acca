/*
 * Holds one settlement group shown by OrderSettlementAdapter: public fields are read there
 * directly, and the rest go through accessors. Identity rests only on groupId, which equals and
 * hashCode both use.
 */
package com.calratix.smartcitypad.app_order;

/**
 * The adapter treats memberId 0 as a non-member, and actualPay is kept as text and formatted for
 * display there.
 */
public class OrderSettlementEntity {

    //消费时间
    public String consumeTime;
    //会员名称
    public String memberName;
    //组号
    public int groupId;
    //会员Id
    public int memberId;
    //用户的手机号
    public String mobile;
    //共完成订单
    public int orderNum;
    //订单实际支付金额
    public String actualPay;

    
    private String orderType;
    //支付方式
    private String payTypes;

    private String presaleId;


    /**
     * Package-private, so code in the same package can set it without the setter.
     */
    int isBusidistrictMember;

    /**
     * 商业街id
     */
    int districtMemberId;

    public int getDistrictMemberId() {
        return districtMemberId;
    }

    public void setDistrictMemberId(int districtMemberId) {
        this.districtMemberId = districtMemberId;
    }

    public int getIsBusidistrictMember() {
        return isBusidistrictMember;
    }

    public void setIsBusidistrictMember(int isBusidistrictMember) {
        this.isBusidistrictMember = isBusidistrictMember;
    }

    public String getPresaleId() {
        return presaleId;
    }

    public void setPresaleId(String presaleId) {
        this.presaleId = presaleId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(String payTypes) {
        this.payTypes = payTypes;
    }



    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass means a subclass instance is never equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OrderSettlementEntity that = (OrderSettlementEntity) o;

        // Two entities with the same groupId are equal even if every other field differs, so list
        // lookups match by group.
        return groupId == that.groupId;
    }

    @Override public int hashCode() {
        return groupId;
    }

    /**
     * Leaves out orderType, payTypes, presaleId and both district fields.
     */
    @Override public String toString() {
        return "OrderSettlementEntity{" +
            "consumeTime='" + consumeTime + '\'' +
            ", memberName='" + memberName + '\'' +
            ", groupId=" + groupId +
            ", memberId=" + memberId +
            ", mobile='" + mobile + '\'' +
            ", orderNum=" + orderNum +
            ", actualPay='" + actualPay + '\'' +
            '}';
    }
}
