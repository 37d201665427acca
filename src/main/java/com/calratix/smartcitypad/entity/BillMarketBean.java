/*
 * Holds one purchased item for display on a bill: name, type, count, old and new prices, use
 * count, waiter, consumer and actual payment. For count cards it also holds how many uses are
 * spent and the package contents as BillManageDetailBean entries. The name, type, waiter and
 * consumer getters and the package-list getter replace null with an empty value, while cardName
 * comes back as stored. It stores values and computes none of them.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;
import java.util.List;

public class BillMarketBean {

    String name;
    String type;
    int count;
    /**
     * oldPrice and newPrice are separate doubles, and neither is derived from the other here.
     */
    double oldPrice;
    double newPrice;
    int use;
    /**
     * purchaseOrgPrice and cardName are public, so code can set them directly as well as through
     * setters; the other fields have package access.
     */
    public double purchaseOrgPrice;
    //次数卡已消费的次数
    private int consumeNum;
    /**
     * Entries are the nested packageListDetail type of BillManageDetailBean.
     */
    private List<BillManageDetailBean.DataBean.PackageList.packageListDetail> packageListDetails;

    String waiter;
    String consumer;
    double actualPayment;

    /**
     *presaleInfoId 商品预消费ID(若是项目，则是项目表id)
     * cardName 卡名字
     * */
    int presaleInfoId;
    public String cardName;
    public String getName() {
        return name == null ? "" :name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type == null ? "" :type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public int getUse() {
        return use;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public double getPurchaseOrgPrice() {
        return purchaseOrgPrice;
    }

    public void setPurchaseOrgPrice(double purchaseOrgPrice) {
        this.purchaseOrgPrice = purchaseOrgPrice;
    }

    public int getConsumeNum() {
        return consumeNum;
    }

    public void setConsumeNum(int consumeNum) {
        this.consumeNum = consumeNum;
    }

    public List<BillManageDetailBean.DataBean.PackageList.packageListDetail> getPackageListDetails() {
        // A null list yields a new empty ArrayList that is never stored, so items added to it are
        // lost; call setPackageListDetails to keep a list.
        return packageListDetails == null ? new ArrayList<BillManageDetailBean.DataBean.PackageList.packageListDetail>() : packageListDetails ;
    }

    public void setPackageListDetails(List<BillManageDetailBean.DataBean.PackageList.packageListDetail> packageListDetails) {
        this.packageListDetails = packageListDetails;
    }

    public String getWaiter() {
        return waiter == null ? "" :waiter;
    }

    public void setWaiter(String waiter) {
        this.waiter = waiter;
    }

    public String getConsumer() {
        return consumer == null ? "" :consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public double getActualPayment() {
        return actualPayment;
    }

    public void setActualPayment(double actualPayment) {
        this.actualPayment = actualPayment;
    }

    public int getPresaleInfoId() {
        return presaleInfoId;
    }

    public void setPresaleInfoId(int presaleInfoId) {
        this.presaleInfoId = presaleInfoId;
    }

    public String getCardName() {
        // Unlike the other string getters here, this one can return null.
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
