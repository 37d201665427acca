/*
 * Data model for one work order item: buyer and service details, prices kept as strings, order
 * status and an edit flag. It also holds two nested lists, the commission entries and the manual
 * consumable charges. DetailListEntity's fromServer flag separates server records from locally
 * added ones, and ConsumablesManualBean carries a flag of the same name. Each of the three larger
 * types overrides toString to print its fields.
 */
package com.calratix.smartcitypad.work_order;

import android.text.TextWatcher;

import com.calratix.common.entity.BaseMode;

import java.util.ArrayList;

/** 工单项目内容 */
public class WorkOrderDetailEntity extends BaseMode {
    public int id;
    /** 耗材订单 */
    public ConsumeEntity consume;
    public String memberName;
    public String principal;
    public String usableInterest;
    public double purchaseType;
    /** 购买项目 */
    public String purchaseName;
    /** 施工人 */
    public String waiterName;
    /** 服务价 */
    public String servicePrice;
    /** 项目单价 */
    public String unitPrice;
    /** 实际缴费 */
    public String actualPayment;
    /** 购买项目数量 */
    public int purchaseNum;
    /** 购物限制 */
    public String consumer;
    /** 订单状态（0待完结，1已完结）*/
    public int orderStatus;
    /** 是否可修改归属和提成，false表示不可以 */
    public boolean modifyAchFlag;
    /**
     * Commission rows for this item, mixing server rows and locally added ones as told apart by
     * fromServer; modifyAchFlag says whether they may be edited.
     */
    public ArrayList<DetailListEntity> achievementList;
    /**
     * Like achievementList, this is not initialized here, so it stays null until assigned and
     * callers must check before iterating.
     */
    public ArrayList<ConsumablesManualBean> consumablesManual;

    /**
     * Prints every field, and the nested lists through their elements' own toString.
     */
    @Override public String toString() {
        return "WorkOrderDetailEntity{" +
                "id=" + id +
                ", consume=" + consume +
                ", memberName='" + memberName + '\'' +
                ", principal='" + principal + '\'' +
                ", usableInterest='" + usableInterest + '\'' +
                ", purchaseType=" + purchaseType +
                ", purchaseName='" + purchaseName + '\'' +
                ", waiterName='" + waiterName + '\'' +
                ", servicePrice='" + servicePrice + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", actualPayment='" + actualPayment + '\'' +
                ", purchaseNum=" + purchaseNum +
                ", consumer='" + consumer + '\'' +
                ", orderStatus=" + orderStatus +
                ", modifyAchFlag=" + modifyAchFlag +
                ", achievementList=" + achievementList +
                ", consumablesManual=" + consumablesManual +
                '}';
    }

    /**
     * One person's share of the item: performance and commission amounts, the time, its state and
     * who earned it.
     */
    public static class DetailListEntity {
        public double performance;
        public double achPay;
        public String achTime;
        /** 是》是服务端返回的数据  /  否》自己添加的数据*/
        public boolean fromServer;
        /** 提成状态：0>失效(没有业绩)1>在用 */
        public int state;
        public int id;
        public int orderId;
        public int userId;
        public String presaleInfoWaiterId;
        public String userName;
        private TextWatcher textWatcher;

        /**
         * Lists all fields except the private textWatcher.
         */
        @Override public String toString() {
            return "DetailListEntity{" +
                    "performance=" + performance +
                    ", achPay=" + achPay +
                    ", achTime='" + achTime + '\'' +
                    ", fromServer=" + fromServer +
                    ", state=" + state +
                    ", id=" + id +
                    ", orderId=" + orderId +
                    ", userId=" + userId +
                    ", presaleInfoWaiterId=" + presaleInfoWaiterId +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }

    /**
     * Only the consume record's id is kept.
     */
    public static class ConsumeEntity{
        public int id;
    }

    /**
     * One manually entered consumable charge, with the shop, merchant, member, goods and staff it
     * belongs to.
     */
    public static class ConsumablesManualBean {
        public int id;
        public int backuserId;
        /**
         * This is a boxed Double, so it can be null; unboxing a null into a double throws
         * NullPointerException.
         */
        public Double manualCharge;
        public int shopId;
        public int merchantId;
        public int presaleInfoId;
        public int memberId;
        public int serviceType;
        public int goodsId;
        public String createTime;
        public String backuserName;
        public String memberName;
        public String consumer;
        public String goodsName;
        public String type;
        public boolean fromServer;

        @Override
        public String toString() {
            return "ConsumablesManualBean{" +
                    "id=" + id +
                    ", backuserId=" + backuserId +
                    ", manualCharge=" + manualCharge +
                    ", shopId=" + shopId +
                    ", merchantId=" + merchantId +
                    ", presaleInfoId=" + presaleInfoId +
                    ", memberId=" + memberId +
                    ", serviceType=" + serviceType +
                    ", goodsId=" + goodsId +
                    ", createTime='" + createTime + '\'' +
                    ", backuserName='" + backuserName + '\'' +
                    ", memberName='" + memberName + '\'' +
                    ", consumer='" + consumer + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", type='" + type + '\'' +
                    ", fromServer=" + fromServer +
                    '}';
        }
    }
}
