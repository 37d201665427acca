/*
 * Holds a pending payment: top-level amounts, support flags and member fields, plus InfoList line
 * items in presaleInfoList. Each InfoList carries pricing, stock and card data, optional
 * WaiterBean staff entries, its own text-change listener and two lists of pack items. modifyPrice
 * and hasMemberPrice derive flags from a line's raw fields. PackDetailEntity defines equality by
 * uuid, and both pack-item classes order by shopStockBalance.
 */
package com.calratix.smartcitypad.payment_order;

import android.text.TextUtils;

import com.calratix.smartcitypad.entity.NewChangeCardHasBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待支付信息实体
 */
public class PayInfoEntity {

    /**
     * Being primitives, these top-level fields default to 0 and can never be null.
     */
    public double totalPay;
    public double discountPay;
    public double principal;
    public double usableInterest;
    public int supportConsumeService;
    public int supportPurchaseService;
    public int supportPurchaseGoods;
    public int memberId;
    public String mobile;
    public int subaccountId;
    public int discount;

    public int set11;

    /**
     * 是否支持限额
     */
    public int supportLimitBalance;

    /**
     * It has no initializer, so it is null until it is assigned.
     */
    public ArrayList<InfoList> presaleInfoList;

    /**
     * One line of the pending order. Most fields are public; packNumber, purchaseId,
     * consumeCardId, remainOther, consumeNum, servicePrice and packageCardTLCBean are private and
     * reached only through their accessors.
     */
    public static class InfoList {
        public String serviceMemberGradePrice;
        public int presaleId;
        public int serviceCardId;
        public int consumptionCard;
        public String purchaseName;
        public String performanceCalc;
        /**
         * Read by modifyPrice, where the values 4 and 7 make it return true whatever isModify
         * holds.
         */
        public int purchaseType;
        public int presaleInfoId;
        public double price;
        public int serviceId;
        public String chooseName;      //卡项名称集合，如果是套卡项则有这个。
        public int goodsId;
        public int purchaseNum;
        /**
         * Read by modifyPrice, where the value 1 alone makes it return true.
         */
        public int isModify;
        public int consumptionStatus;

        public int makeStatus;
        public int isReduceWaiter;      //1.需要步骤,0:不需要步骤
        public int isNotProcedure;     //1.不需要操作步骤,0:需要操作步骤

        public int getPackType() {
            return packType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }

        public int packType;    //套卡项requestHead为2；其他为0
        private int packNumber;

        public int getPackNumber() {
            return packNumber;
        }

        public void setPackNumber(int packNumber) {
            this.packNumber = packNumber;
        }
        public int getConsumeCardId() {
            return consumeCardId;
        }

        private int purchaseId;

        public int getPurchaseId() {
            return purchaseId;
        }

        public void setPurchaseId(int purchaseId) {
            this.purchaseId = purchaseId;
        }
        /**
         * Boxed Integer, so unlike the int stock fields it can be null, and unboxing a null into
         * an int throws.
         */
        public Integer stockId;
        private int consumeCardId;

        public int getRemainOther() {
            return remainOther;
        }

        public void setRemainOther(int remainOther) {
            this.remainOther = remainOther;
        }

        private int remainOther;
        public void setConsumeCardId(int consumeCardId) {
            this.consumeCardId = consumeCardId;
        }

        public int getConsumeNum() {
            return consumeNum;
        }

        public void setConsumeNum(int consumeNum) {
            this.consumeNum = consumeNum;
        }

        private int consumeNum;
        public  int stockBalance;
        public int openStock;
        public  int saleType;
        public  int goodserviceId;
        public  int remainNum;
        /**
         * It has no initializer, so it is null until it is assigned.
         */
        public ArrayList<WaiterBean> waiterList;
        //服务项目或商品原价
        public double originalPrice;
        //勾选项
        public boolean isClick;


        //原价
        public double actPrice;
        //实收单价
        public double actualPay;

        /**选择的套餐卡id**/
        public int packageId;

        public double getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(double servicePrice) {
            this.servicePrice = servicePrice;
        }

        private double servicePrice;

        /**
         * Stores and returns the nested NewChangeCardHasBean type exactly as it was given.
         */
        public NewChangeCardHasBean.DataBean.PackageCardTLCBean getPackageCardTLCBean() {
            return packageCardTLCBean;
        }

        public void setPackageCardTLCBean(NewChangeCardHasBean.DataBean.PackageCardTLCBean packageCardTLCBean) {
            this.packageCardTLCBean = packageCardTLCBean;
        }

        private NewChangeCardHasBean.DataBean.PackageCardTLCBean packageCardTLCBean;
        public double orgPrice;
        public double orgPriceUnit;
        public double actPriceUnit;

        /**
         * True when isModify is 1 or purchaseType is 4 or 7. For example, purchaseType 4 with
         * isModify 0 gives true, and purchaseType 2 with isModify 0 gives false.
         */
        public boolean modifyPrice() {
            return isModify == 1 || purchaseType == 4 || purchaseType == 7;
        }

        /**
         * True when serviceMemberGradePrice is neither null nor "", since TextUtils.isEmpty treats
         * the two alike; a string of spaces still counts as a member price.
         */
        public boolean hasMemberPrice() {
            return !TextUtils.isEmpty(serviceMemberGradePrice);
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

        public double servicePerformance;

        public String getChooseName() {
            return chooseName;
        }

        public void setChooseName(String chooseName) {
            this.chooseName = chooseName;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public double tempPrice;
        //自能输入编辑框改变监听
        public CustomerInputEditText.OnTextChangeListener onTextChangeListener;
        /**
         * 套卡详情
         * */
        public ArrayList<PackDetailEntity> packageDetailList = new ArrayList<>();

        /**
         * Reads the same storage as the public isClick field, which defaults to false.
         */
        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        /**
         * 核销单
         */
        public List<FindPackageDetailList> findPackageDetailList;

        /**
         * findPackageDetailList has no initializer, unlike packageDetailList, so this getter can
         * return null.
         */
        public List<FindPackageDetailList> getFindPackageDetailList() {
            return findPackageDetailList;
        }

        public void setFindPackageDetailList(List<FindPackageDetailList> findPackageDetailList) {
            this.findPackageDetailList = findPackageDetailList;
        }

        /**
         * 服务员
         */
        public static class WaiterBean {
            public int id;
            public int waiterId;
            public String waiterName;
            public double allPrice;
            public double servicePerformance;
            public double remberervicePerformance;
            public double manualFee;
            public double newServicePerformance;
            public int isAppoint;

        }
    }

    /**
     * 核销单
     */
    public static class FindPackageDetailList implements Comparable<PackDetailEntity>{
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int type;
        public  int goodsId;
        public int reduceStock;

        public int getReduceStock() {
            return reduceStock;
        }

        public void setReduceStock(int reduceStock) {
            this.reduceStock = reduceStock;
        }

        /**
         * A String here, while InfoList keeps packNumber as an int.
         */
        public String packNumber;

        public String getPackNumber() {
            return packNumber;
        }

        public void setPackNumber(String packNumber) {
            this.packNumber = packNumber;
        }

        public Integer getStockId() {
            return stockId;
        }

        public void setStockId(Integer stockId) {
            this.stockId = stockId;
        }

        /**
         * Boxed Integer, so it can be null, and getStockId returns it as it is without unboxing.
         */
        public Integer stockId;
        public int presaleId;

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

        public int presaleInfoId;
        public int shopStockBalance;
        /**
         * 扫码次数
         */
        public int serviceCardNumber;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String uuid;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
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
         * The comparison is against a PackDetailEntity rather than another FindPackageDetailList,
         * and uses shopStockBalance alone. For example, 3 against 5 gives a negative result, so
         * the lower balance sorts first.
         */
        @Override
        public int compareTo(PackDetailEntity o) {
            return Integer.compare(shopStockBalance, o.shopStockBalance);
        }
    }


        /**
         * 套卡详情单品
         */
    public static class PackDetailEntity implements Comparable<PackDetailEntity> {

        /**
         * Same pack-item fields as FindPackageDetailList except the presale ids, with no
         * accessors; equality and ordering are defined below.
         */
        public int type;
        public  int goodsId;
        public int reduceStock;
        public String packNumber;
        public Integer stockId;
        public int shopStockBalance;
        /**
         * 扫码次数
         */
        public int serviceCardNumber;

        public String uuid;


        /**
         * Equality rests on uuid alone: two entities with the same uuid are equal even if their
         * stock numbers differ, and two with a null uuid are also equal. The exact-class check
         * means an instance of a subclass is never equal to one of this class.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PackDetailEntity entity = (PackDetailEntity) o;

            return uuid != null ? uuid.equals(entity.uuid) : entity.uuid == null;
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing uuid, or using 0 when it is null, so equal entities hash
            // alike in sets and maps.
            return uuid != null ? uuid.hashCode() : 0;
        }

        @Override
        public int compareTo(PackDetailEntity o) {
            // Ascending by shopStockBalance, so 2 sorts before 7, and Integer.compare avoids the
            // overflow a subtraction could give. uuid is not consulted, so two balances of 5
            // compare as 0 whatever their uuids are.
            return Integer.compare(shopStockBalance, o.shopStockBalance);
        }
    }

}
