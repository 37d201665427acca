/*
 * Holds a response payload as a tree of plain objects: the outer bean adds one DataBean to what
 * BaseMode carries, DataBean holds member and account figures plus two lists, and each presale
 * item in turn holds a list of package detail rows. No class here validates or computes anything;
 * each getter returns its field and each setter overwrites it, so the tree is filled by whoever
 * calls the setters or maps data onto the fields. Unset int and double fields read as 0, and unset
 * strings, lists and nested objects read as null.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

import com.calratix.common.entity.BaseMode;

import java.util.List;

/**
 * The only state added to BaseMode is one DataBean reference; getData returns null until setData
 * is called, so callers reading nested values should check it first.
 */
public class PresellOrderPayBean extends BaseMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built on its own with new PresellOrderPayBean.DataBean() and
     * passed to setData; it mixes scalar member and account fields with the two lists declared
     * further down.
     */
    public static class DataBean {

        /**
         * memberId and shopId are Strings while businessId, subaccountId and merchantId are ints,
         * so an absent id reads as null for the first group and as 0 for the second.
         */
        private int businessId;
        /**
         * Amounts such as principal and usableInterest are binary doubles, so sums of them carry
         * rounding, for example 0.1 + 0.2 yields 0.30000000000000004 rather than 0.3; round or
         * format before showing or comparing them.
         */
        private double principal;
        private String memberId;
        private String memberName;
        private double usableInterest;
        private int subaccountId;
        private int merchantId;
        private String shopId;
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }


        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }


        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }


        public double getUsableInterest() {
            return usableInterest;
        }

        public void setUsableInterest(double usableInterest) {
            this.usableInterest = usableInterest;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public int getSubaccountId() {
            return subaccountId;
        }

        public void setSubaccountId(int subaccountId) {
            this.subaccountId = subaccountId;
        }

        public double getPrincipal() {
            return principal;
        }

        public void setPrincipal(double principal) {
            this.principal = principal;
        }

        /**
         * Declared after the accessors above, which Java allows; where a field sits in the class
         * body does not change how its getter and setter behave.
         */
        private List<CustomerSubaccountListBean> customerSubaccountList;
        private List<PresaleInfoListBean> presaleInfoList;

        /**
         * Returns the very list passed to the setter, not a copy, so adding or removing elements
         * through the result changes this bean; null until set.
         */
        public List<CustomerSubaccountListBean> getCustomerSubaccountList() {
            return customerSubaccountList;
        }

        public void setCustomerSubaccountList(List<CustomerSubaccountListBean> customerSubaccountList) {
            this.customerSubaccountList = customerSubaccountList;
        }

        public List<PresaleInfoListBean> getPresaleInfoList() {
            return presaleInfoList;
        }

        /**
         * Stores the reference as given; a later change to the caller's list shows through
         * getPresaleInfoList, and passing null clears it.
         */
        public void setPresaleInfoList(List<PresaleInfoListBean> presaleInfoList) {
            this.presaleInfoList = presaleInfoList;
        }

        /**
         * One row of customerSubaccountList; it repeats principal and businessId at row level, and
         * nothing in this code keeps those in step with the same-named fields on DataBean.
         */
        public static class CustomerSubaccountListBean {

            private int id;
            private double principal;
            private String businessName;
            private int businessId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getPrincipal() {
                return principal;
            }

            public void setPrincipal(double principal) {
                this.principal = principal;
            }

            public String getBusinessName() {
                return businessName;
            }

            public void setBusinessName(String businessName) {
                this.businessName = businessName;
            }

            public int getBusinessId() {
                return businessId;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }
        }

        /**
         * One row of presaleInfoList, carrying prices, purchase details, a nested
         * packageDetailList and a UI listener; three of its fields have no access modifier and are
         * package-private.
         */
        public static class PresaleInfoListBean {

            private double actPrice;
            /**
             * Package-private, so code in com.calratix.smartcitypad.entity can read or write it
             * directly as well as through getServicePerformance and setServicePerformance; the
             * same holds for performanceCalc and servicePrice.
             */
            double servicePerformance;
            /**
             * isModify, purchaseType and consumptionCard are ints, so each reads 0 when unset; the
             * class gives no meaning to their values.
             */
            private int isModify;
            private double orgPrice;
            private int purchaseType;
            String performanceCalc;
            private int presaleId;
            private int goodsServiceId;
            private int consumptionCard;
            double servicePrice;
            private int stockId;
            private int presaleInfoId;
            private String purchaseName;
            private int purchaseNum;
            /**
             * Holds an android.text.TextWatcher, a callback object rather than data; the bean
             * keeps whatever instance setTextWatcher was given and returns that same instance, so
             * a caller can fetch it again later from the item.
             */
            private TextWatcher textWatcher;
            /**
             * Package rows for this presale item; null until setPackageDetailList is called, and
             * the getter returns the stored list itself.
             */
            private List<PackageDetailListBean> packageDetailList;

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

            public List<PackageDetailListBean> getPackageDetailList() {
                return packageDetailList;
            }

            public void setPackageDetailList(List<PackageDetailListBean> packageDetailList) {
                this.packageDetailList = packageDetailList;
            }

            /**
             * One row of packageDetailList, holding int counters and ids plus packNumber.
             */
            public static class PackageDetailListBean {
                private int type;
                private int reduceStock;
                private int shopStockBalance;
                /**
                 * packNumber is the only String here, so it is null when unset while every other
                 * field in this class reads 0.
                 */
                private String packNumber;
                private int serviceCardNumber;
                private int openStock;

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
