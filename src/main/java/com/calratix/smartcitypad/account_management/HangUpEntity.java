/*
 * Serializable response model for the hang-up list: a shop summary plus a list of entries, each
 * carrying its member.
 */
package com.calratix.smartcitypad.account_management;

import java.io.Serializable;
import java.util.ArrayList;

public class HangUpEntity implements Serializable {

    public HangUpInfoEntity getHangUpTotalAmount;
    public ArrayList<HangUpListEntity> list;

    public static class HangUpInfoEntity {
        /**
         * 店铺名称
         */
        public String shopName;
        /**
         * 折扣挂账金额
         */
        public double totalAmount;
    }

    /**
     * One hang-up entry; its id is sent as the record or hangUpId and its memberId as the member
     * or default subaccount id by the record and write-off views.
     */
    public static class HangUpListEntity implements Serializable{
        /**
         * 更新时间
         */
        public String updateTime;
        /**
         * 创建时间
         */
        public String createTime;
        /**
         * 会员名称
         */
        public String memberShopName;
        /**
         * 联系方式
         */
        public String phone;
        /**
         * 用户id
         */
        public int memberId;
        /**
         * 挂账金额
         */
        public double hangUpAmount;


        /**
         * Nested member summary holding the member's id and name.
         */
        public MemberEntity member;
        /**
         * 挂账id
         */
        public int id;
    }

    public static class MemberEntity implements Serializable {

        public int id;
        public String memberName;

    }
}
