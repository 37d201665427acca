/*
 * Models the checkout-initialization response as a BaseMode whose data field holds one DataBean
 * with member, merchant and account ids, money amounts and flags, plus a list of
 * PresaleInfoListBean order rows. Each row nests WaiterBean staff entries, PackageDetailListBean
 * package details and a separate list of FindPackageDetailList items. Those items compare with
 * PayInfoEntity.PackDetailEntity by shop stock balance. Apart from that compareTo, the classes
 * only store values: every getter returns its field and every setter overwrites it, with no checks
 * and nothing derived. Rows also carry Android TextWatcher listeners and a click flag, so UI state
 * lives on the same objects as the response values.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

import com.calratix.common.entity.BaseMode;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 结账单初始化实体类
 */
public class CheckoutInitNewBean extends BaseMode {


    /**
     * data : {"businessId":0,"discount":0,"isDiscount":1,"principal":0,"districtMemberId":0,"totalPay":0,"merchantId":0,"interest":0,"districtSubaccount":0,"isDistrictMember":0,"memberId":1500,"status":0,"findPackageDetailList":[],"presaleInfoList":[{"presaleId":86,"presaleInfoId":1,"stockId":0,"remberPrice":90.23,"purchaseName":"1分钟消费券","purchaseType":3,"purchaseNum":0,"actPrice":100,"orgPrice":100,"isModify":0,"goodsServiceId":0,"packageDetailList":[{"type":0,"reduceStock":0,"shopStockBalance":0,"packNumber":"","serviceCardNumber":0}]}]}
     */

    private DataBean data;

    /**
     * Returns the payload as stored. The field has no initializer, so this is null until something
     * sets it.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the reference it is given rather than a copy, so later edits to that DataBean show
     * through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Top-level checkout values for one member at one merchant. Amounts are double and ids and
     * flags are int, so a field never set reads as 0 or 0.0, and a zero id cannot be told apart
     * from a missing one; Strings and lists read as null.
     */
    public static class DataBean {
        /**
         * subaccountId : 43
         * businessId : 0
         * discount : 0
         * isDiscount : 1
         * principal : 430.9
         * districtMemberId : 0
         * totalPay : 0
         * merchantId : 58
         * discountPay : 700
         * interest : 0
         * districtSubaccount : 0
         * isDistrictMember : 0
         * memberId : 15
         * status : 0
         * usableInterest:3
         * presaleInfoList : [{"presaleId":259,"presaleInfoId":261,"stockId":1,"purchaseName":"套1","purchaseType":3,"purchaseNum":3,"actPrice":100,"orgPrice":100,"userPrice":0,"isModify":0,"goodsServiceId":6,"packageDetailList":[],"findPackageDetailList":[]}]
         */
        private int  memberId;
        /**
         * Amounts here are doubles, so sums can pick up binary rounding: 0.1 + 0.2 gives
         * 0.30000000000000004. Round before showing or comparing totals such as discountPay and
         * totalPay.
         */
        private double  discountPay; //优惠前金额
        /**
         * Has no initializer and stays null until set, unlike each row's packageDetailList, which
         * starts as an empty list; check for null before iterating.
         */
        private List<PresaleInfoListBean> presaleInfoList; //订单列表
        private int  businessId;
        /**
         * discount and isDiscount are ints, not booleans, so any integer stored is kept as is. The
         * sample payload shows isDiscount 1 with discount 0.
         */
        private int  discount;
        private int  isDiscount;
        /**
         * principal, interest and usableInterest are three separate doubles. Nothing in this class
         * keeps any relation between them, so updating one leaves the others unchanged.
         */
        private double  principal;
        /**
         * districtMemberId, districtSubaccount and isDistrictMember are independent ints. No
         * setter ties them together, so changing one does not touch the others.
         */
        private int districtMemberId;
        private double  totalPay; //实收金额
        private int  merchantId;
        private double  interest;
        private double usableInterest;  //剩余利息
        private int districtSubaccount;
        private int  isDistrictMember;

        private int  status;
        private int  subaccountId;
        /**
         * Null until set, since String fields default to null rather than to empty text; guard
         * before calling methods on it.
         */
        private String mobile;  //会员手机号码

        public double getDiscountPay() {
            return discountPay;
        }

        public void setDiscountPay(double discountPay) {
            this.discountPay = discountPay;
        }

        public int getSubaccountId() {
            return subaccountId;
        }

        public void setSubaccountId(int subaccountId) {
            this.subaccountId = subaccountId;
        }

        /**
         * Declared among the accessors rather than with the other fields. It is an int defaulting
         * to 0, and in this class only getSet11 and setSet11 touch it.
         */
        private int set11;

        public int getSet11() {
            return set11;
        }

        public void setSet11(int set11) {
            this.set11 = set11;
        }

        public double getUsableInterest() {
            return usableInterest;
        }

        public void setUsableInterest(double usableInterest) {
            this.usableInterest = usableInterest;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public double getPrincipal() {
            return principal;
        }

        public void setPrincipal(double principal) {
            this.principal = principal;
        }

        public int getDistrictMemberId() {
            return districtMemberId;
        }

        public void setDistrictMemberId(int districtMemberId) {
            this.districtMemberId = districtMemberId;
        }

        public double getTotalPay() {
            return totalPay;
        }

        public void setTotalPay(double totalPay) {
            this.totalPay = totalPay;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public double getInterest() {
            return interest;
        }

        public void setInterest(double interest) {
            this.interest = interest;
        }

        public int getDistrictSubaccount() {
            return districtSubaccount;
        }

        public void setDistrictSubaccount(int districtSubaccount) {
            this.districtSubaccount = districtSubaccount;
        }

        public int getIsDistrictMember() {
            return isDistrictMember;
        }

        public void setIsDistrictMember(int isDistrictMember) {
            this.isDistrictMember = isDistrictMember;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the live list, not a copy, so adding or removing rows through the result changes
         * this DataBean.
         */
        public List<PresaleInfoListBean> getPresaleInfoList() {
            return presaleInfoList;
        }

        public void setPresaleInfoList(List<PresaleInfoListBean> presaleInfoList) {
            this.presaleInfoList = presaleInfoList;
        }

        /**
         * Fields and accessors are both public, so values can be written either way with the same
         * effect. Instances order against PayInfoEntity.PackDetailEntity, the type Comparable is
         * parameterised with, rather than against each other.
         */
        public static class FindPackageDetailList implements Comparable<PayInfoEntity.PackDetailEntity>{
            public int goodsId;
            public int type;
            public int reduceStock;
            public int shopStockBalance;
            public String packNumber;
            public int serviceCardNumber;
            public int presaleId;
            public int presaleInfoId;
            /**
             * Boxed Integer, so it can be null when no stock id applies. Assigning a null value to
             * an int unboxes it and throws NullPointerException.
             */
            public Integer stockId; //储蓄卡id,只有商品需要这个字段
            /**
             * Null until set; nothing in this class generates it.
             */
            public String uuid;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public int getShopStockBalance() {
                return shopStockBalance;
            }

            public void setShopStockBalance(int shopStockBalance) {
                this.shopStockBalance = shopStockBalance;
            }

            public int getServiceCardNumber() {
                return serviceCardNumber;
            }

            public void setServiceCardNumber(int serviceCardNumber) {
                this.serviceCardNumber = serviceCardNumber;
            }

            /**
             * May return null; see the stockId field.
             */
            public Integer getStockId() {
                return stockId;
            }

            public void setStockId(Integer stockId) {
                this.stockId = stockId;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getReduceStock() {
                return reduceStock;
            }

            public void setReduceStock(int reduceStock) {
                this.reduceStock = reduceStock;
            }

            public String getPackNumber() {
                return packNumber;
            }

            public void setPackNumber(String packNumber) {
                this.packNumber = packNumber;
            }


            public int getPresaleId() {
                return presaleId;
            }

            public void setPresaleId(int presaleId) {
                this.presaleId = presaleId;
            }

            public int getPresaleInfoId() {
                return presaleInfoId;
            }

            public void setPresaleInfoId(int presaleInfoId) {
                this.presaleInfoId = presaleInfoId;
            }

            /**
             * Compares this item's shopStockBalance with the other object's. A balance of 3
             * against 5 gives a negative result, 5 against 3 a positive one, and equal balances
             * give 0, so an ascending sort puts the smallest balance first.
             */
            @Override
            public int compareTo(PayInfoEntity.PackDetailEntity o) {
                // Integer.compare is used rather than subtraction, which could overflow for
                // balances far apart, such as Integer.MIN_VALUE against 1. A null argument throws
                // NullPointerException.
                return Integer.compare(shopStockBalance, o.shopStockBalance);
            }
        }


        /**
         * One order row, with the fields from the sample payload first. The rest, such as per-unit
         * prices, staff, performance, listeners, openStock, stockBalance, actualPay and isClick,
         * are not in the sample and keep Java defaults until something sets them.
         */
        public static class PresaleInfoListBean {
            /**
             * presaleId : 86
             * presaleInfoId : 1
             * stockId : 0
             * remberPrice : 90.23
             * purchaseName : 1分钟消费券
             * purchaseType : 3
             * purchaseNum : 0
             * actPrice : 100
             * orgPrice : 100
             * isModify : 0
             * goodsServiceId : 0
             * packageDetailList : [{"type":0,"reduceStock":0,"shopStockBalance":0,"packNumber":"","serviceCardNumber":0}]
             */

            private int  presaleId;
            /**
             * A plain int here, so a missing stock id reads as 0. FindPackageDetailList and
             * PackageDetailListBean hold stockId as Integer, which can be null.
             */
            private int  stockId;
            /**
             * Public as well as having accessors, so direct writes bypass setRemberPrice. The
             * setter has no logic, so the effect is the same.
             */
            public double remberPrice;  //会员价
            private String purchaseName;
            private int  purchaseType;
            /**
             * Sample payloads show 0 and 3. Nothing here multiplies it by the single-unit prices,
             * so changing purchaseNum leaves actPrice, orgPrice and the per-unit values as they
             * were.
             */
            private int  purchaseNum;
            /**
             * actPrice and orgPrice are both 100 in the sample. They are stored separately, and
             * neither setter changes the other.
             */
            private double  actPrice;
            private double  orgPrice;//原价 (主要用于计算抵扣金额)
            private int  isModify;
            private int presaleInfoId;
            public int goodsId ; //商品ID
            public double originalPrice;//套餐或商品的原价
            /**
             * singleActprice, singleOrgPrice and singleUserPrice hold per-unit values alongside
             * the row-level prices. No method here derives one set from the other.
             */
            public double singleActprice;//单个套餐或商品的活动价
            public double singleOrgPrice;//单个套餐或商品的原价
            public double singleUserPrice;//单个会员价
            /**
             * Null until set. It is declared as ArrayList rather than List, so the setter accepts
             * only ArrayList instances.
             */
            public ArrayList<WaiterBean> waiterList; //人员信息
            /**
             * Package-private, so code in this package can read it directly as well as through
             * getPerformanceCalc. It is a String while servicePerformance and servicePrice are
             * doubles, so it needs parsing before arithmetic.
             */
            String performanceCalc;//扩点值
            double servicePerformance;//服务绩效
            double servicePrice;//服务的商品单价
            /**
             * Listeners are stored on the row next to its data. textWatcher is private and
             * chargeWatcher public, and the getters and setters of both only store and return the
             * reference.
             */
            private TextWatcher textWatcher;//服务的应收改变监听
            public TextWatcher chargeWatcher;//服务的实收改变监听
            public int openStock; //套卡如果有计次的话，计次的数量
            public int stockBalance; //商品库存
            /**
             * Defaults to 0.0 and is not computed from the prices or the quantity anywhere in this
             * class.
             */
            public double actualPay;

            //判断列表是否点击
            public boolean isClick;

            public double getRemberPrice() {
                return remberPrice;
            }

            public void setRemberPrice(double remberPrice) {
                this.remberPrice = remberPrice;
            }

            public int getOpenStock() {
                return openStock;
            }

            public void setOpenStock(int openStock) {
                this.openStock = openStock;
            }

            public int getStockBalance() {
                return stockBalance;
            }

            public void setStockBalance(int stockBalance) {
                this.stockBalance = stockBalance;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public double getSingleUserPrice() {
                return singleUserPrice;
            }

            public void setSingleUserPrice(double singleUserPrice) {
                this.singleUserPrice = singleUserPrice;
            }

            public double getSingleOrgPrice() {
                return singleOrgPrice;
            }

            public void setSingleOrgPrice(double singleOrgPrice) {
                this.singleOrgPrice = singleOrgPrice;
            }

            public double getSingleActprice() {
                return singleActprice;
            }

            public void setSingleActprice(double singleActprice) {
                this.singleActprice = singleActprice;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public double getActualPay() {
                return actualPay;
            }

            public void setActualPay(double actualPay) {
                this.actualPay = actualPay;
            }

            public ArrayList<WaiterBean> getWaiterList() {
                return waiterList;
            }

            public void setWaiterList(ArrayList<WaiterBean> waiterList) {
                this.waiterList = waiterList;
            }

            public String getPerformanceCalc() {
                return performanceCalc;
            }

            public void setPerformanceCalc(String performanceCalc) {
                this.performanceCalc = performanceCalc;
            }

            public double getServicePerformance() {
                return servicePerformance;
            }

            public void setServicePerformance(double servicePerformance) {
                this.servicePerformance = servicePerformance;
            }

            public double getServicePrice() {
                return servicePrice;
            }

            public void setServicePrice(double servicePrice) {
                this.servicePrice = servicePrice;
            }

            public TextWatcher getTextWatcher() {
                return textWatcher;
            }

            public void setTextWatcher(TextWatcher textWatcher) {
                this.textWatcher = textWatcher;
            }

            public TextWatcher getChargeWatcher() {
                return chargeWatcher;
            }

            public void setChargeWatcher(TextWatcher chargeWatcher) {
                this.chargeWatcher = chargeWatcher;
            }

            public int getPresaleId() {
                return presaleId;
            }

            public void setPresaleId(int presaleId) {
                this.presaleId = presaleId;
            }

            public int getStockId() {
                return stockId;
            }

            public void setStockId(int stockId) {
                this.stockId = stockId;
            }

            public int getPresaleInfoId() {
                return presaleInfoId;
            }

            public void setPresaleInfoId(int presaleInfoId) {
                this.presaleInfoId = presaleInfoId;
            }

            public String getPurchaseName() {
                return purchaseName;
            }

            public void setPurchaseName(String purchaseName) {
                this.purchaseName = purchaseName;
            }

            public int getPurchaseType() {
                return purchaseType;
            }

            public void setPurchaseType(int purchaseType) {
                this.purchaseType = purchaseType;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            public double getActPrice() {
                return actPrice;
            }

            public void setActPrice(double actPrice) {
                this.actPrice = actPrice;
            }

            public double getOrgPrice() {
                return orgPrice;
            }

            public void setOrgPrice(double orgPrice) {
                this.orgPrice = orgPrice;
            }

            public int getIsModify() {
                return isModify;
            }

            public void setIsModify(int isModify) {
                this.isModify = isModify;
            }

            public int getGoodsServiceId() {
                return goodsServiceId;
            }

            public void setGoodsServiceId(int goodsServiceId) {
                this.goodsServiceId = goodsServiceId;
            }

            public int getConsumptionCard() {
                return consumptionCard;
            }

            public void setConsumptionCard(int consumptionCard) {
                this.consumptionCard = consumptionCard;
            }

            /**
             * Declared after its accessors, which Java field order does not affect. Defaults to 0
             * until set.
             */
            private int consumptionCard; //消费券赠送数量
            private int goodsServiceId; //商品服务Id
            /**
             * Starts as an empty ArrayList, so getPackageDetailList returns a non-null list unless
             * null is later passed to setPackageDetailList.
             */
            private List<PackageDetailListBean> packageDetailList = new ArrayList<>();
            /**
             * Public with no initializer, so it is null until set, unlike packageDetailList just
             * above.
             */
            public List<FindPackageDetailList> findPackageDetailList;


            /**
             * Returns the live list, so adding to it changes this row.
             */
            public List<PackageDetailListBean> getPackageDetailList() {
                return packageDetailList;
            }

            public void setPackageDetailList(List<PackageDetailListBean> packageDetailList) {
                this.packageDetailList = packageDetailList;
            }

            public List<FindPackageDetailList> getFindPackageDetailList() {
                return findPackageDetailList;
            }

            public void setFindPackageDetailList(List<FindPackageDetailList> findPackageDetailList) {
                this.findPackageDetailList = findPackageDetailList;
            }

            /**
             * Staff entry with public fields and no accessors. servicePerformance, allPrice and
             * newServicePerformance are three independent doubles, and nothing here computes one
             * from another.
             */
            public static class WaiterBean {
                public int id;
                public double servicePerformance;
                public double manualFee;//提成工资
                public double allPrice;  //总的服务绩效
                public String waiterName;
                public int waiterId;
                public int isAppoint;
                public double newServicePerformance; //新的服务绩效
            }



            /**
             * One package detail. goodsId and stockId are public while the other fields are
             * private with accessors. Its openStock is a value separate from the openStock on
             * PresaleInfoListBean.
             */
            public static class PackageDetailListBean {
                /**
                 * type : 0
                 * reduceStock : 0
                 * shopStockBalance : 0
                 * packNumber :
                 * serviceCardNumber : 0
                 */
                public int goodsId;
                private int type;
                private int reduceStock;
                private int shopStockBalance;
                private String packNumber;
                private int serviceCardNumber;
                private int openStock;
                /**
                 * Integer, so it stays null when unset instead of reading 0. Unboxing a null value
                 * to int throws NullPointerException.
                 */
                public Integer stockId; //库存id(用于计次刷卡和部分付款找零时)

                public int getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getReduceStock() {
                    return reduceStock;
                }

                public void setReduceStock(int reduceStock) {
                    this.reduceStock = reduceStock;
                }

                public int getShopStockBalance() {
                    return shopStockBalance;
                }

                public void setShopStockBalance(int shopStockBalance) {
                    this.shopStockBalance = shopStockBalance;
                }

                public String getPackNumber() {
                    return packNumber;
                }

                public void setPackNumber(String packNumber) {
                    this.packNumber = packNumber;
                }

                public int getServiceCardNumber() {
                    return serviceCardNumber;
                }

                public void setServiceCardNumber(int serviceCardNumber) {
                    this.serviceCardNumber = serviceCardNumber;
                }

                public int getOpenStock() {
                    return openStock;
                }

                public void setOpenStock(int openStock) {
                    this.openStock = openStock;
                }
            }
        }
    }
}
