/*
 * Models an order as a DataBean that holds one SubaccountListBean for the account, three double
 * totals and a list of PresaleInfoListBean lines. Each line nests a list of FindPackageDetailList
 * entries and a list of WaiterListBean entries, and the outer class only wraps the DataBean. A few
 * getters replace null with defaults: purchaseId, extraCharge and packNumber read as empty
 * strings, and the package detail list reads as an empty list. Every other object, string and list
 * getter, including getWaiterList and getPresaleInfoList, returns null when unset, and numeric
 * fields read as 0 when never set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.ArrayList;
import java.util.List;

public class ChangeOrderBean extends BaseMode {

    /**
     * Unset until setData is called, and getData then returns null, so code that reads the totals
     * or the lines needs a null check here first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer bean; it groups the account, the three
     * totals and the line list of one order.
     */
    public static class DataBean {

        /**
         * Holds a single SubaccountListBean object, not a collection, even though the type name
         * ends in ListBean.
         */
        private SubaccountListBean subaccountList;
        /**
         * The three totals are independent doubles; nothing here derives one from another or sums
         * the lines, so changing a line's price leaves these totals as they were.
         */
        private double totalActualPay;
        private double totalPay;
        private double totalShouldPay;
        /**
         * Null until set; getPresaleInfoList returns it as is, with no empty-list fallback of the
         * kind getFindPackageDetailList has.
         */
        private List<PresaleInfoListBean> presaleInfoList;

        public SubaccountListBean getSubaccountList() {
            return subaccountList;
        }

        public void setSubaccountList(SubaccountListBean subaccountList) {
            this.subaccountList = subaccountList;
        }

        public double getTotalActualPay() {
            return totalActualPay;
        }

        public void setTotalActualPay(double totalActualPay) {
            this.totalActualPay = totalActualPay;
        }

        public double getTotalPay() {
            return totalPay;
        }

        public void setTotalPay(double totalPay) {
            this.totalPay = totalPay;
        }

        public double getTotalShouldPay() {
            return totalShouldPay;
        }

        public void setTotalShouldPay(double totalShouldPay) {
            this.totalShouldPay = totalShouldPay;
        }

        public List<PresaleInfoListBean> getPresaleInfoList() {
            return presaleInfoList;
        }

        public void setPresaleInfoList(List<PresaleInfoListBean> presaleInfoList) {
            this.presaleInfoList = presaleInfoList;
        }

        /**
         * One order line. It is static nested, so instances need no DataBean, and its fields mix
         * private and package-private access, so classes in com.calratix.smartcitypad.entity can
         * read the package-private ints directly and bypass the getters.
         */
        public static class PresaleInfoListBean {

            private String consumer;
            /**
             * actualPay and extraCharge are Strings, while manualFee, servicePrice and
             * originalPrice are doubles, so any arithmetic over them needs a parse first;
             * getActualPay returns null when unset, but getExtraCharge returns an empty string.
             */
            private String actualPay;
            private int isReduceWaiter;
            private double manualFee;
            private int performanceCalc;
            /**
             * servicePerformance, servicePrice and originalPrice are stored separately, and no
             * method here computes one from another, so each must be set on its own.
             */
            private double servicePerformance;
            private double servicePrice;
            private double originalPrice;
            private int serviceCardId;
            private int isModify;
            /**
             * serviceLinkId and purchaseId are Strings, while goodsId, stockId, serviceId and the
             * other ids in this class are ints.
             */
            private String serviceLinkId;
            private String extraCharge;
            private String purchaseId;
            private String purchaseName;
            /**
             * May be null; read it through getFindPackageDetailList, which returns an empty list
             * in that case.
             */
            private List<FindPackageDetailList> findPackageDetailList;
            /**
             * May be null, and getWaiterList returns it unchanged, so callers must check before
             * iterating.
             */
            private List<WaiterListBean> waiterList;
            /**
             * purchaseType and saleType are plain ints; nothing in this class restricts them to a
             * range.
             */
            private int purchaseType;
            private int goodsId;
            private int presaleInfoId;
            private int stockId;
            private int serviceId;
            private int saleType;
            /**
             * From stockBalance down to isNotProcedure the fields have no access modifier, so they
             * are package-private; each still has a public getter and setter.
             */
            int stockBalance;
            int shopStockBalance;
            int purchaseNum;
            int remainNum;
            int isStock;
            int accountRecordId;
            int storeRetention;
            int makeStatus;
            int isNotProcedure;
            /**
             * Private like the fields above stockBalance; reachable only through
             * getServicePackageId and setServicePackageId.
             */
            private int servicePackageId;

            public int getIsReduceWaiter() {
                return isReduceWaiter;
            }

            public void setIsReduceWaiter(int isReduceWaiter) {
                this.isReduceWaiter = isReduceWaiter;
            }

            public int getServicePackageId() {
                return servicePackageId;
            }

            public void setServicePackageId(int servicePackageId) {
                this.servicePackageId = servicePackageId;
            }

            public int getIsNotProcedure() {
                return isNotProcedure;
            }

            public void setIsNotProcedure(int isNotProcedure) {
                this.isNotProcedure = isNotProcedure;
            }

            public int getPresaleInfoId() {
                return presaleInfoId;
            }

            public void setPresaleInfoId(int presaleInfoId) {
                this.presaleInfoId = presaleInfoId;
            }

            public int getMakeStatus() {
                return makeStatus;
            }

            public void setMakeStatus(int makeStatus) {
                this.makeStatus = makeStatus;
            }

            /**
             * Returns an empty string in place of null, so callers can call String methods on the
             * result without a check; an unset id and one set to "" both read as "".
             */
            public String getPurchaseId() {
                return purchaseId == null ? "" : purchaseId;
            }

            public void setPurchaseId(String purchaseId) {
                this.purchaseId = purchaseId;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            public int getShopStockBalance() {
                return shopStockBalance;
            }

            public void setShopStockBalance(int shopStockBalance) {
                this.shopStockBalance = shopStockBalance;
            }

            public int getStockBalance() {
                return stockBalance;
            }

            public void setStockBalance(int stockBalance) {
                this.stockBalance = stockBalance;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public void setRemainNum(int remainNum) {
                this.remainNum = remainNum;
            }

            public int getIsStock() {
                return isStock;
            }

            public void setIsStock(int isStock) {
                this.isStock = isStock;
            }

            public int getAccountRecordId() {
                return accountRecordId;
            }

            public void setAccountRecordId(int accountRecordId) {
                this.accountRecordId = accountRecordId;
            }

            public int getStoreRetention() {
                return storeRetention;
            }

            public void setStoreRetention(int storeRetention) {
                this.storeRetention = storeRetention;
            }

            /**
             * Same null-to-empty rule as getPurchaseId: with extraCharge never set this returns
             * "", while getActualPay in the same state returns null.
             */
            public String getExtraCharge() {
                return extraCharge == null ? "" : extraCharge;
            }

            public void setExtraCharge(String extraCharge) {
                this.extraCharge = extraCharge;
            }

            public int getStockId() {
                return stockId;
            }

            public void setStockId(int stockId) {
                this.stockId = stockId;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public int getPerformanceCalc() {
                return performanceCalc;
            }

            public void setPerformanceCalc(int performanceCalc) {
                this.performanceCalc = performanceCalc;
            }

            /**
             * When the field is null this builds a new empty ArrayList on every call and does not
             * store it, so items added to that list are lost and the field stays null; use
             * setFindPackageDetailList to attach entries. When the field is set, the stored list
             * itself is returned, so changes made through it show in this bean.
             */
            public List<FindPackageDetailList> getFindPackageDetailList() {
                return findPackageDetailList == null ? new ArrayList<FindPackageDetailList>() : findPackageDetailList;
            }

            public void setFindPackageDetailList(List<FindPackageDetailList> findPackageDetailList) {
                this.findPackageDetailList = findPackageDetailList;
            }

            public String getActualPay() {
                return actualPay;
            }

            public void setActualPay(String actualPay) {
                this.actualPay = actualPay;
            }

            public String getConsumer() {
                return consumer;
            }

            public void setConsumer(String consumer) {
                this.consumer = consumer;
            }

            public int getIsModify() {
                return isModify;
            }

            public void setIsModify(int isModify) {
                this.isModify = isModify;
            }

            public double getManualFee() {
                return manualFee;
            }

            public void setManualFee(double manualFee) {
                this.manualFee = manualFee;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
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

            public int getSaleType() {
                return saleType;
            }

            public void setSaleType(int saleType) {
                this.saleType = saleType;
            }

            public int getServiceCardId() {
                return serviceCardId;
            }

            public void setServiceCardId(int serviceCardId) {
                this.serviceCardId = serviceCardId;
            }

            public int getServiceId() {
                return serviceId;
            }

            public void setServiceId(int serviceId) {
                this.serviceId = serviceId;
            }

            public String getServiceLinkId() {
                return serviceLinkId;
            }

            public void setServiceLinkId(String serviceLinkId) {
                this.serviceLinkId = serviceLinkId;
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

            /**
             * Returns the stored list or null, unlike getFindPackageDetailList, which never
             * returns null.
             */
            public List<WaiterListBean> getWaiterList() {
                return waiterList;
            }

            public void setWaiterList(List<WaiterListBean> waiterList) {
                this.waiterList = waiterList;
            }

            /**
             * Inner, non-static class: each instance holds a reference to an enclosing
             * PresaleInfoListBean and must be created through one, as in line.new
             * FindPackageDetailList().
             */
            public class FindPackageDetailList {

                int packType;
                int packageId;
                /**
                 * servicePrice is an int here, while PresaleInfoListBean keeps its own
                 * servicePrice as a double; they are separate fields, and passing the double to
                 * setServicePrice needs an explicit cast that drops the fraction, so 19.9 becomes
                 * 19.
                 */
                int servicePrice;
                int packageNum;
                int serviceCardNumber;
                int goodsId;
                /**
                 * packNumber is a String here, while CardsPageChangeBean.DataBean keeps a field of
                 * the same name as an int; getPackNumber turns null into an empty string.
                 */
                String packNumber;
                int openStock;
                int shopStockBalance;
                int reduceStock;
                /**
                 * presaleInfoId and actPrice are public, so any class can write them directly as
                 * well as through their setters; the other fields are package-private.
                 */
                public int presaleInfoId;
                int stockId;
                /**
                 * actPrice is a double, while servicePrice in this same class is an int, so
                 * comparing the two widens the int.
                 */
                public double actPrice;
                int activeId;
                int type;

                public double getActPrice() {
                    return actPrice;
                }

                public void setActPrice(double actPrice) {
                    this.actPrice = actPrice;
                }

                public int getActiveId() {
                    return activeId;
                }

                public void setActiveId(int activeId) {
                    this.activeId = activeId;
                }

                public int getServicePrice() {
                    return servicePrice;
                }

                public int getPresaleInfoId() {
                    return presaleInfoId;
                }

                public void setPresaleInfoId(int presaleInfoId) {
                    this.presaleInfoId = presaleInfoId;
                }

                public void setServicePrice(int servicePrice) {
                    this.servicePrice = servicePrice;
                }

                public int getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public int getOpenStock() {
                    return openStock;
                }

                public void setOpenStock(int openStock) {
                    this.openStock = openStock;
                }

                public int getPackType() {
                    return packType;
                }

                public void setPackType(int packType) {
                    this.packType = packType;
                }

                /**
                 * Same null-to-empty rule as getPurchaseId, so an unset pack number and one set to
                 * "" read the same.
                 */
                public String getPackNumber() {
                    return packNumber == null ? "" : packNumber;
                }

                public void setPackNumber(String packNumber) {
                    this.packNumber = packNumber;
                }

                public int getPackageId() {
                    return packageId;
                }

                public void setPackageId(int packageId) {
                    this.packageId = packageId;
                }

                public int getReduceStock() {
                    return reduceStock;
                }

                public void setReduceStock(int reduceStock) {
                    this.reduceStock = reduceStock;
                }

                public int getPackageNum() {
                    return packageNum;
                }

                public void setPackageNum(int packageNum) {
                    this.packageNum = packageNum;
                }

                public int getServiceCardNumber() {
                    return serviceCardNumber;
                }

                public void setServiceCardNumber(int serviceCardNumber) {
                    this.serviceCardNumber = serviceCardNumber;
                }

                public int getShopStockBalance() {
                    return shopStockBalance;
                }

                public void setShopStockBalance(int shopStockBalance) {
                    this.shopStockBalance = shopStockBalance;
                }

                public int getStockId() {
                    return stockId;
                }

                public void setStockId(int stockId) {
                    this.stockId = stockId;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * Static nested, unlike FindPackageDetailList, so it can be created without an
             * enclosing line; each instance is one entry of a line's waiterList.
             */
            public static class WaiterListBean {

                /**
                 * manualFee and servicePerformance here are separate from the fields of the same
                 * names on PresaleInfoListBean; nothing keeps them in step, so setting one leaves
                 * the other unchanged.
                 */
                private double manualFee;
                /**
                 * calcValue is stored as given; no method here derives it from servicePerformance,
                 * manualFee or any price.
                 */
                private double calcValue;
                private int isAppoint;
                private double servicePerformance;
                private int waiterId;
                /**
                 * Returned as is by getWaiterName, so it is null when never set.
                 */
                private String waiterName;

                public double getCalcValue() {
                    return calcValue;
                }

                public void setCalcValue(double calcValue) {
                    this.calcValue = calcValue;
                }

                public int getIsAppoint() {
                    return isAppoint;
                }

                public void setIsAppoint(int isAppoint) {
                    this.isAppoint = isAppoint;
                }

                public double getManualFee() {
                    return manualFee;
                }

                public void setManualFee(double manualFee) {
                    this.manualFee = manualFee;
                }

                public double getServicePerformance() {
                    return servicePerformance;
                }

                public void setServicePerformance(double servicePerformance) {
                    this.servicePerformance = servicePerformance;
                }

                public int getWaiterId() {
                    return waiterId;
                }

                public void setWaiterId(int waiterId) {
                    this.waiterId = waiterId;
                }

                public String getWaiterName() {
                    return waiterName;
                }

                public void setWaiterName(String waiterName) {
                    this.waiterName = waiterName;
                }
            }
        }

        /**
         * The single account record held by DataBean.subaccountList; static nested, so it can
         * exist on its own.
         */
        public static class SubaccountListBean {

            private int businessId;
            private String businessName;
            /**
             * discount is an int, so it holds whole numbers only, and nothing in this class
             * applies it to a price or a total.
             */
            private int discount;
            private int districtMemberId;
            private int districtSubaccountId;
            private int isDistrictMember;
            /**
             * principal and usableInterest are independent doubles; nothing here adds them
             * together or checks that they are non-negative.
             */
            private double principal;
            private double usableInterest;
            /**
             * id and memberId are separate ints, and districtMemberId and districtSubaccountId are
             * two more; no method links one to another.
             */
            private int id;
            private int memberId;
            private String memberName;
            /**
             * mobile is kept as a String, so leading zeros and any formatting stay exactly as set.
             */
            private String mobile;

            public int getDistrictMemberId() {
                return districtMemberId;
            }

            public void setDistrictMemberId(int districtMemberId) {
                this.districtMemberId = districtMemberId;
            }

            public int getDistrictSubaccountId() {
                return districtSubaccountId;
            }

            public void setDistrictSubaccountId(int districtSubaccountId) {
                this.districtSubaccountId = districtSubaccountId;
            }

            public int getIsDistrictMember() {
                return isDistrictMember;
            }

            public void setIsDistrictMember(int isDistrictMember) {
                this.isDistrictMember = isDistrictMember;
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

            public int getDiscount() {
                return discount;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public double getPrincipal() {
                return principal;
            }

            public void setPrincipal(double principal) {
                this.principal = principal;
            }

            public double getUsableInterest() {
                return usableInterest;
            }

            public void setUsableInterest(double usableInterest) {
                this.usableInterest = usableInterest;
            }
        }
    }
}
