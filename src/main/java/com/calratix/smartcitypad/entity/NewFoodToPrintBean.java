/*
 * Groups header text fields for a print request with a list of GrouplistBean rows, each carrying
 * one item's name, quantity, units, remarks and print type. Values go in through setters and come
 * back through getters, and only a few of those getters replace null.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewFoodToPrintBean extends BaseMode {
    private String facilityName;
    private String manNum;
    private String merchantId;
    private String printingType;
    private String saleman;
    private String totalNum;
    private String remake;
    /**
     * Primitive int, so it defaults to 0 when never set, unlike the String fields, which default
     * to null.
     */
    private int isNotAdd;
    private List<GrouplistBean> grouplist;
    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getIsNotAdd() {
        return isNotAdd;
    }

    public void setIsNotAdd(int isNotAdd) {
        this.isNotAdd = isNotAdd;
    }

    /**
     * The only header getter that maps null to ""; the others, such as getFacilityName, return
     * null when unset.
     */
    public String getRemake() {
        return remake == null ? "" : remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getManNum() {
        return manNum;
    }

    public void setManNum(String manNum) {
        this.manNum = manNum;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPrintingType() {
        return printingType;
    }

    public void setPrintingType(String printingType) {
        this.printingType = printingType;
    }

    public String getSaleman() {
        return saleman;
    }

    public void setSaleman(String saleman) {
        this.saleman = saleman;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through the result changes this
     * bean; it is null until setGrouplist is called.
     */
    public List<GrouplistBean> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(List<GrouplistBean> grouplist) {
        this.grouplist = grouplist;
    }

    /**
     * Static nested row type with no link back to its enclosing bean; unlike the outer class it
     * does not extend BaseMode.
     */
    public static class GrouplistBean {
        private String printType;
        private String purchaseName;
        private String purchaseNum;
        private String remarks;
        private String units;

        /**
         * Remarks and units read back as "" when null, while printType, purchaseName and
         * purchaseNum can come back null.
         */
        public String getRemarks() {
            return remarks == null ? "" : remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getUnits() {
            return units == null ? "" : units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getPrintType() {
            return printType;
        }

        public void setPrintType(String printType) {
            this.printType = printType;
        }

        public String getPurchaseName() {
            return purchaseName;
        }

        public void setPurchaseName(String purchaseName) {
            this.purchaseName = purchaseName;
        }

        public String getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(String purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

    }
}
