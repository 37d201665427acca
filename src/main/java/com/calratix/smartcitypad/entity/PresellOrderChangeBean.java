/*
 * Models a presale order being changed as a three-level tree: a BaseMode subclass holds a DataBean
 * with member, business, discount and balance details, a list of items and a list of sub-accounts.
 * Each item may in turn hold package detail entries. Accessors store and return values without
 * computing or checking anything, so relations such as the selected subaccountId appearing in
 * subaccountLists are left to callers. Compared with PresellDeliverInitBean, ids here are ints and
 * several prices are Strings, so values moved between the two beans must be parsed or formatted on
 * the way.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class PresellOrderChangeBean extends BaseMode{

    /**
     * Null until setData runs, so getData() callers must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private double principal;
        /**
         * An int here but a String in PresellDeliverInitBean, so moving it between them needs
         * Integer.parseInt, which throws on null or non-numeric text.
         */
        private int memberId;
        private String memberName;
        /**
         * A whole-number int, so a fractional discount cannot be stored here; an unset value reads
         * as 0.
         */
        private int discount;
        /**
         * The only String contact field in the header; no format or length is checked.
         */
        String mobile;
        private int businessId;
        private int presaleId;
        private String businessName;
        /**
         * An int here but a double in PresellDeliverInitBean.DataBean, so casting a value such as
         * 12.75 into this field keeps only 12.
         */
        private int usableInterest;
        /**
         * A double amount not derived from the items' actualPayment Strings; keeping it in step
         * with them is up to the caller.
         */
        private double actualPay;
        /**
         * A plain int with no link to subaccountLists, so a caller needing the matching entry must
         * search the list for an equal id. An unset field also reads 0, so a real id of 0 cannot
         * be told apart from none.
         */
        private int subaccountId;
        private List<PresaleInfosBean> presaleInfos;
        /**
         * Null until set. getSubaccountLists returns this same list, so edits made through it
         * change the bean.
         */
        private List<SubaccountListsBean> subaccountLists;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public double getPrincipal() {
            return principal;
        }

        public void setPrincipal(double principal) {
            this.principal = principal;
        }

        public int getSubaccountId() {
            return subaccountId;
        }

        public void setSubaccountId(int subaccountId) {
            this.subaccountId = subaccountId;
        }

        public int getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(int presaleId) {
            this.presaleId = presaleId;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public int getUsableInterest() {
            return usableInterest;
        }

        public void setUsableInterest(int usableInterest) {
            this.usableInterest = usableInterest;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public double getActualPay() {
            return actualPay;
        }

        public void setActualPay(double actualPay) {
            this.actualPay = actualPay;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public List<PresaleInfosBean> getPresaleInfos() {
            return presaleInfos;
        }

        public void setPresaleInfos(List<PresaleInfosBean> presaleInfos) {
            this.presaleInfos = presaleInfos;
        }

        public List<SubaccountListsBean> getSubaccountLists() {
            return subaccountLists;
        }

        public void setSubaccountLists(List<SubaccountListsBean> subaccountLists) {
            this.subaccountLists = subaccountLists;
        }

        /**
         * One sub-account entry, keyed by id, with its business and principal. Several entries can
         * share a businessId, since nothing enforces uniqueness.
         */
        public static class SubaccountListsBean {

            private int id;
            private String businessName;
            private int businessId;
            private double principal;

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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * One item of the changed order. totalPrice, unitPrice and actualPayment are Strings while
         * servicePrice and servicePerformance are doubles, so sums across them need
         * Double.parseDouble first. For example, totalPrice "30" plus servicePrice 5.0 gives 35.0
         * only after parsing; plain concatenation gives "305.0".
         */
        public static class PresaleInfosBean {

            private int id;
            private int purchaseNum;
            private String purchaseName;
            /**
             * Stored as given, not derived from unitPrice and purchaseNum. Parsing null or
             * non-numeric text throws an exception.
             */
            private String totalPrice;
            private String unitPrice;
            /**
             * These are ints here but Strings in PresellOrderDeliveryToNetBean, so building that
             * bean from an item needs String.valueOf for both goodsId and stockId.
             */
            private int goodsId;
            private int stockId;
            private int storeRetention;
            private String actualPayment;
            private double servicePrice;
            private int purchaseType;
            /**
             * A String with no format enforced by the class. servicePerformance is kept separately
             * and is not computed from it.
             */
            private String performanceCalc;
            private double servicePerformance;
            /**
             * Null until set, and returned without copying by getPackageDetailList.
             */
            private List<PackageDetailListBean> packageDetailList;

            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }

            public String getActualPayment() {
                return actualPayment;
            }

            public void setActualPayment(String actualPayment) {
                this.actualPayment = actualPayment;
            }

            public double getServicePrice() {
                return servicePrice;
            }

            public void setServicePrice(double servicePrice) {
                this.servicePrice = servicePrice;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public int getStoreRetention() {
                return storeRetention;
            }

            public void setStoreRetention(int storeRetention) {
                this.storeRetention = storeRetention;
            }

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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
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

            public double getServicePerformance() {
                return servicePerformance;
            }

            public void setServicePerformance(double servicePerformance) {
                this.servicePerformance = servicePerformance;
            }

            public String getPerformanceCalc() {
                return performanceCalc;
            }

            public void setPerformanceCalc(String performanceCalc) {
                this.performanceCalc = performanceCalc;
            }

            public List<PackageDetailListBean> getPackageDetailList() {
                return packageDetailList;
            }

            public void setPackageDetailList(List<PackageDetailListBean> packageDetailList) {
                this.packageDetailList = packageDetailList;
            }

            /**
             * A package component with int stock figures, unlike the String-typed counterpart in
             * PresellDeliverInitBean. Unset counts read as 0, so openStock 0 and reduceStock 0 can
             * also mean neither was set.
             */
            public static class PackageDetailListBean {

                private int goodsId;
                private int packageId;
                private int stockId;
                private int serviceCardNumber;
                private int packType;
                private int type;
                /**
                 * The only String field here, so it may be null while every int field defaults to
                 * 0.
                 */
                private String packNumber;
                private int openStock;
                private int reduceStock;
                private int shopStockBalance;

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

                public int getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public int getPackageId() {
                    return packageId;
                }

                public void setPackageId(int packageId) {
                    this.packageId = packageId;
                }

                public int getStockId() {
                    return stockId;
                }

                public void setStockId(int stockId) {
                    this.stockId = stockId;
                }

                public int getPackType() {
                    return packType;
                }

                public void setPackType(int packType) {
                    this.packType = packType;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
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

                public int getPackageNum() {
                    return packageNum;
                }

                public void setPackageNum(int packageNum) {
                    this.packageNum = packageNum;
                }

                /**
                 * Declared after its accessors; Java resolves instance fields anywhere in the
                 * class body, so the position has no effect.
                 */
                private int packageNum;


            }
        }
    }
}
