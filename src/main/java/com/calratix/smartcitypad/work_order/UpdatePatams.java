/*
 * Holds an update request: the operator id plus a list of entries, each with a person's edited
 * performance and commission amounts, item id, commission type and linked work order id.
 */
package com.calratix.smartcitypad.work_order;

import java.util.ArrayList;

public class UpdatePatams {

    /** 更新后的值集合 */
    public ArrayList<DetailInfoEntity> achLists;
    /** 操作者id */
    public int operatorId;

    public static class DetailInfoEntity{
        /** 修改绩效 */
        public double performance;
        /** 修改提成 */
        public double achPay;
        /** 商品id */
        public int id;
        /** 用户Id */
        public int userId;
        /** type 提成类型（0:个人提成,1:推荐提成,2:售前提成） */
        public int type;
        /** 售前工单ID，或者美容工单id */
        public int presaleInfoId;
        /** 修改销售 */
        public String userName;
    }
}
