/*
 * Holds a list of card entries, each a mutable DataBean that carries card ids, type codes, price
 * and quantity figures, a selection flag and three TextWatcher slots. The beans only store values:
 * no method computes, validates or links one field to another, so any relation between price,
 * count and amount must be kept by the code that fills them. Each setter stores the given value or
 * reference as is, so lists and watchers are shared with the caller, not copied.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewCardChangeAllDataBean extends BaseMode {

    /**
     * Null until setData is called; getData returns this same list object, so edits made through
     * the returned list change the bean's contents.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One card row; each numeric field reads 0 and each String or watcher field reads null until
     * its setter runs, so a 0 can mean either an unset value or a real code.
     */
    public static class DataBean {
        /**
         * Public, and also reached through isCheck() and setCheck(); Java keeps field and method
         * names apart, so all three refer to this one flag and a write through any of them is seen
         * by the others.
         */
        public boolean isCheck;

        /**
         * A String here, unlike the int packNumber of NewChangeCardHasBean's card entries, so
         * matching the two needs a conversion.
         */
        private String packNumber;

        private int id;

        private int serviceId;

        /**
         * 1 服务卡
         * 2 产品卡
         */
        private int packType;

        /**
         * 卡状态0是正常1转卡2赠送3过期4删除5转增
         */
        private int cardStatus;

        /**
         * 0 服务卡
         * 1 产品卡
         */
        private int serviceType;

        /**
         * 类型，1固定卡，2项目卡
         */
        private int type;

        /**
         * 时长
         */
        private int packDuration;

        /**
         * 是否需要绩效计算（0：是，1：否）
         */
        private int performanceCalc;

        /**
         * 服务卡支持辅助类型
         * 1.固定卡可用于全部商品，2.可用于本项目
         */
        private int auxiliaryType;


        /**
         * 次数/总金额
         */
        private double singleUse;

        /**
         * Kept per row together with countWatcher and priceWatcher; this class only holds the
         * references and never attaches, calls or removes them, so registering them on a text
         * field is up to the caller.
         */
        private TextWatcher singleWatcher;

        private TextWatcher countWatcher;

        private TextWatcher priceWatcher;

        /**
         * 售价
         */
        private double allPrice;

        /**
         * 购买次数/数量
         */
        private int buyNumber;


        public double getSingleUse() {
            return singleUse;
        }

        public void setSingleUse(double singleUse) {
            this.singleUse = singleUse;
        }

        public double getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(double allPrice) {
            this.allPrice = allPrice;
        }

        public int getBuyNumber() {
            return buyNumber;
        }

        public void setBuyNumber(int buyNumber) {
            this.buyNumber = buyNumber;
        }

        public TextWatcher getCountWatcher() {
            return countWatcher;
        }

        public void setCountWatcher(TextWatcher countWatcher) {
            this.countWatcher = countWatcher;
        }

        public TextWatcher getPriceWatcher() {
            return priceWatcher;
        }

        public void setPriceWatcher(TextWatcher priceWatcher) {
            this.priceWatcher = priceWatcher;
        }

        public TextWatcher getSingleWatcher() {
            return singleWatcher;
        }

        public void setSingleWatcher(TextWatcher singleWatcher) {
            this.singleWatcher = singleWatcher;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Has its own 0/1 code set, separate from the 1/2 codes of packType, so a test for card
         * kind must use the codes of whichever field it reads.
         */
        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * actualPrice and discountPrice are plain stored doubles with no link to allPrice or
         * singleUse; nothing here derives one price from another.
         */
        private  double actualPrice;

        public double getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(double actualPrice) {
            this.actualPrice = actualPrice;
        }

        public int getPackType() {
            return packType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }

        private double discountPrice;

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getAuxiliaryNumber() {
            return auxiliaryNumber;
        }

        public void setAuxiliaryNumber(int auxiliaryNumber) {
            this.auxiliaryNumber = auxiliaryNumber;
        }

        private String serviceName;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getServicePerformance() {
            return servicePerformance;
        }

        public void setServicePerformance(double servicePerformance) {
            this.servicePerformance = servicePerformance;
        }

        public int getPackDuration() {
            return packDuration;
        }

        public void setPackDuration(int packDuration) {
            this.packDuration = packDuration;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public int getAuxiliaryType() {
            return auxiliaryType;
        }

        public void setAuxiliaryType(int auxiliaryType) {
            this.auxiliaryType = auxiliaryType;
        }

        public int getPerformanceCalc() {
            return performanceCalc;
        }

        public void setPerformanceCalc(int performanceCalc) {
            this.performanceCalc = performanceCalc;
        }

        /**
         * 提成金额
         */

        private double servicePerformance;

        /**
         * 商品(服务id);服务()
         */

        private int auxiliaryNumber;

        /**
         * 商家ID
         */

        private int merchantId;
        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        /**
         * 商品id;服务id
         */

        private int typeId;


        /**
         * id, serviceId, typeId and auxiliaryNumber are separate ints; the bean does not require
         * them to agree with each other or to be nonzero.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getPackNumber() {
            return packNumber;
        }

        /**
         * May return null when no number was set, since the field is a String with no default.
         */
        public void setPackNumber(String packNumber) {
            this.packNumber = packNumber;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

    }
}
