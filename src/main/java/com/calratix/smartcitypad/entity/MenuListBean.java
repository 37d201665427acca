/*
 * A mutable record for one item. It carries goods, stock, service, package and purchase
 * identifiers, several independent prices, a quantity, and a list of SaleList entries, each tying
 * a salesperson to amounts. No value is computed. Getters return stored values, except that null
 * Strings become "" and a null salesList becomes an empty list. Most fields are package-private
 * and activeId is public, so code in the same package can read and write them directly and bypass
 * that null handling.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;
import java.util.List;

public class MenuListBean {
    /**
     * Package-private and 0 when never set; this excPrice is separate from SaleList.excPrice.
     */
    double excPrice;
    int saleType;
    /**
     * Public, so getActiveId and setActiveId do the same as direct field access.
     */
    public int activeId;

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Declared after its accessors; Java field order does not matter here.
     */
    int goodsType;

    public int getPresaleInfoId() {
        return presaleInfoId;
    }

    public void setPresaleInfoId(int presaleInfoId) {
        this.presaleInfoId = presaleInfoId;
    }

    int presaleInfoId;

    public int getAccountRecordId() {
        return accountRecordId;
    }

    public void setAccountRecordId(int accountRecordId) {
        this.accountRecordId = accountRecordId;
    }

    int accountRecordId;

    public int getStoreRetention() {
        return storeRetention;
    }

    public void setStoreRetention(int storeRetention) {
        this.storeRetention = storeRetention;
    }

    int storeRetention; // 库存预留

    public double getExcPrice() {
        return excPrice;
    }

    public void setExcPrice(double excPrice) {
        this.excPrice = excPrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    int serviceType; // 业务类型
    int goodsId;
    int stockId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }

    public int getServiceCardId() {
        return serviceCardId;
    }

    public void setServiceCardId(int serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getSetboxId() {
        return setboxId;
    }

    public void setSetboxId(int setboxId) {
        this.setboxId = setboxId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }
    /**
     * These ids read 0 when never set, so 0 cannot be told apart from "absent".
     */
    int serviceCardId;
    int packageId;
    int setboxId;
    int serviceId;
    int purchaseId;

    public String getServiceName() {
        // Returns "" instead of null, but direct reads of the package-private field still see
        // null.
        return serviceName==null?"":serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    String serviceName;

    public double getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(double orgPrice) {
        this.orgPrice = orgPrice;
    }

    public double getActPrice() {
        return actPrice;
    }

    public void setActPrice(double actPrice) {
        this.actPrice = actPrice;
    }

    /**
     * orgPrice, servicePrice, actPrice and excPrice are stored separately, and none is derived
     * from another. Summing these doubles can give 0.30000000000000004 for 0.1 + 0.2, so round
     * before showing or comparing money.
     */
    double orgPrice;
    double servicePrice;

    /**
     * Its setter, setServicePrice, appears further down the class.
     */
    public double getServicePrice() {
        return servicePrice;
    }

    /**
     * Returns "" when no consumer was set.
     */
    public String getConsumer() {
        return consumer==null?"":consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    String consumer;

    double actPrice;

    public String getServiceLinkId() {
        return serviceLinkId==null?"":serviceLinkId;
    }

    public void setServiceLinkId(String serviceLinkId) {
        this.serviceLinkId = serviceLinkId;
    }

    String serviceLinkId;

    int isModify;

    public int getIsModify() {
        return isModify;
    }

    public void setIsModify(int isModify) {
        this.isModify = isModify;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    int purchaseNum;


    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public int getMakeStatus() {
        return makeStatus;
    }

    public void setMakeStatus(int makeStatus) {
        this.makeStatus = makeStatus;
    }

    int makeStatus;


    public List<SaleList> getSalesList() {
        // When the field is null this returns a new empty ArrayList that is not stored, so items
        // added to it are lost. Call setSalesList first to keep additions. A non-null field is
        // returned as the same list.
        return salesList==null?new ArrayList<SaleList>():salesList;
    }

    public void setSalesList(List<SaleList> salesList) {
        this.salesList = salesList;
    }

    List<SaleList> salesList;

    /**
     * One sales entry. The four-argument constructor fills saleman, salemanId, achPay and isPoint;
     * everything else is set through setters.
     */
    public static class SaleList {
        String saleman;
        int salemanId;
        double achPay;
        int isPoint;
        private String username;
        private String shopId;
        private String backUserName;
        private String zusercode;
        private String isAdmin;
        private String phone;
        private double calcValue;
        private String usercode;
        private String id;

        public String getUsercode() {
            return usercode;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        private String frontUserId;
        /**
         * Package-private and independent of the outer item's excPrice.
         */
        double excPrice;

        public String getBackUserName() {
            return backUserName;
        }

        public void setBackUserName(String backUserName) {
            this.backUserName = backUserName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(String isAdmin) {
            this.isAdmin = isAdmin;
        }

        public String getFrontUserId() {
            return frontUserId;
        }

        public void setFrontUserId(String frontUserId) {
            this.frontUserId = frontUserId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getZusercode() {
            return zusercode;
        }

        public void setZusercode(String zusercode) {
            this.zusercode = zusercode;
        }

        public double getCalcValue() {
            return calcValue;
        }

        public void setCalcValue(double calcValue) {
            this.calcValue = calcValue;
        }

        /**
         * Leaves every field at its default: null for Strings and 0 or 0.0 for numbers.
         */
        public SaleList() {
        }

        /**
         * Only the four given fields are set. new SaleList("A", 5, 20.0, 1) leaves username,
         * usercode and id null, and calcValue and excPrice at 0.0.
         */
        public SaleList(String saleman, int salemanId, double achPay, int isPoint) {
            this.saleman = saleman;
            this.salemanId = salemanId;
            this.achPay = achPay;
            this.isPoint = isPoint;
        }

        public String getSaleman() {
            // Maps a null saleman to "". The other String getters in SaleList return null
            // unchanged.
            return saleman == null ? "" : saleman;
        }

        public void setSaleman(String saleman) {
            this.saleman = saleman;
        }

        public int getSalemanId() {
            return salemanId;
        }

        public void setSalemanId(int salemanId) {
            this.salemanId = salemanId;
        }

        public double getAchPay() {
            return achPay;
        }

        public void setAchPay(double achPay) {
            this.achPay = achPay;
        }

        public int getIsPoint() {
            return isPoint;
        }

        public void setIsPoint(int isPoint) {
            this.isPoint = isPoint;
        }

        public double getExcPrice() {
            return excPrice;
        }

        public void setExcPrice(double excPrice) {
            this.excPrice = excPrice;
        }
    }
}
