/*
 * Groups the data of one consumption bill: the consume record with its payments, the goods and
 * packages bought, the member account and the operation notes. The nested classes are plain field
 * holders with no logic, so any parsing or formatting of these values happens in the code that
 * reads them.
 */
package com.calratix.smartcitypad.market_print.module;

import java.util.List;
import java.util.Map;

public class ConsumerBillEntity {
    public String                      couponName;     //优惠券名
    public ConsumeEntity               consume;        //消费记录
    public List<GoodsListEntity>       goodsList;      //商品列表
    public List<PackageItemEntity>     packageList;    //套包列表
    public AccountEntity               account;        //账户储值
    public List<OperationListEntity>   operationList;  //操作记录
    /**
     * Rows of key-value text maps nested two levels deep, with no typed counterpart among the
     * classes below.
     */
    public List<List<Map<String, String>>> printGoodsList;

    public static class ConsumeEntity {
        public String       consumeTime;    //消费时间
        public String       payName;        //支付名
        public double       discountMoney;  //折扣金额
        /**
         * Should-pay and actual-pay are kept as text while discountMoney is a double, so
         * arithmetic across them needs a parse first.
         */
        public String       shouldPay;      //应付金额
        public String       actualPay;      //实付金额
        public String       subaccountRemark;  //子账号储值备注
        public int          payType;        //支付类型
        public int          orderStatus;    //订单状态
        public int          orderType;      //交易类型
        public String       orderRemark;    //订单备注
        public List<PayListEntity> payList;
        public String       id;
        public String       salesman;
        public String       presaleId;
    }

    /**
     * One entry of payList: the amount is text, payType is a code and isOnlinePay is an int flag.
     */
    public static class PayListEntity {
        public String payAmout;
        public int    payType;
        public int    isOnlinePay;
    }

    public static class OperationListEntity {
        public String content;
    }

    public static class AccountEntity {
        public String memberName;         //买家姓名
        public String mobile;             //手机号
        public double principal;          //账户支付
    }

    public static class GoodsListEntity {
        public double unitPrice;       //商品单价
        public double actualPayment;   //小计
        public String purchaseName;    //商品名称
        public int    purchaseNum;     //数量
    }

    public static class PackageItemEntity {
        public String packageName;      //套包名称
        public double purchasePrice;  //改价后的品项的价格
        public int    packageNum;       //数量
        public double purchaseOrgPrice; //原价
    }
}
