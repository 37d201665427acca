/*
 * Models a response whose payload is a list of goods entries for a store, each carrying stock
 * identifiers, purchase and consumption counts, remaining quantity, a price and a picture URL. The
 * outer class extends BaseMode and adds only the list. Each element is a DataBean with plain
 * getters and setters and no logic. Besides the data fields, each entry has a mutable boolean
 * selection flag, so a list can hold per-item checked state alongside the values it was filled
 * with.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class StoreGoodsBean extends BaseMode {
    /**
     * Null until setData is called. The getter returns this same list reference, so changes a
     * caller makes to the returned list show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One goods entry. Every numeric field except unitPrice is an int, and a new instance holds 0,
     * null or false in each field until a setter runs.
     */
    public static class DataBean {

        private int serviceGoodsId;
        private int openStock;
        private int accountRecordId;
        private String stockName;
        private int balance;
        private int storeRetention;
        private int stockId;
        private int purchaseNum;
        private int consumeNum;
        private String purchaseName;
        private int remainNum;
        private int isStock;
        /**
         * The accessors for this field are isCheck and setCheck, so under JavaBeans naming its
         * property is called check rather than isCheck.
         */
        private boolean isCheck;
        /**
         * Only the price is a double, so it can carry fractional amounts while the counts above
         * stay whole numbers.
         */
        private double unitPrice;
        private String pictureUrl;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public int getServiceGoodsId() {
            return serviceGoodsId;
        }

        public void setServiceGoodsId(int serviceGoodsId) {
            this.serviceGoodsId = serviceGoodsId;
        }

        public int getOpenStock() {
            return openStock;
        }

        public void setOpenStock(int openStock) {
            this.openStock = openStock;
        }

        public int getAccountRecordId() {
            return accountRecordId;
        }

        public void setAccountRecordId(int accountRecordId) {
            this.accountRecordId = accountRecordId;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getStoreRetention() {
            return storeRetention;
        }

        public void setStoreRetention(int storeRetention) {
            this.storeRetention = storeRetention;
        }

        public int getStockId() {
            return stockId;
        }

        public void setStockId(int stockId) {
            this.stockId = stockId;
        }

        public int getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(int purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public int getConsumeNum() {
            return consumeNum;
        }

        public void setConsumeNum(int consumeNum) {
            this.consumeNum = consumeNum;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }

        public int getIsStock() {
            return isStock;
        }

        public void setIsStock(int isStock) {
            this.isStock = isStock;
        }
    }
}
