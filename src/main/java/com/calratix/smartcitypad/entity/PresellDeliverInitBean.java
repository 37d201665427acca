/*
 * Models a presale delivery record as a three-level tree. The outer BaseMode subclass holds one
 * DataBean, which holds member, business, salesman and balance details plus a list of
 * PresaleInfosBean items, and each item may hold a list of PackageDetailListBean entries. Values
 * enter through the setters and leave through getData() and then the nested getters; no method
 * computes or validates anything. Ids and stock figures are Strings while money amounts are
 * doubles, so moving values to or from the int-typed PresellOrderChangeBean needs conversion. Each
 * item also carries an Android TextWatcher and an int isModify next to its data fields.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class PresellDeliverInitBean extends BaseMode{

    /**
     * Null until setData runs, so every access through getData() must allow for that.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Header of one presale: the member, the business and salesman, and the money figures. The
     * fields are independent, so nothing ensures, for example, that actualPay matches the sum of
     * the item payments.
     */
    public static class DataBean {

        private String memberId;
        private String memberName;
        /**
         * Money fields are primitive doubles, so an absent value reads as 0.0 and cannot be told
         * apart from a real zero.
         */
        private double imprest;
        private String payType;
        private double balance;
        private String businessId;
        private String businessName;
        private double usableInterest;
        /**
         * A String here, while PresellOrderChangeBean.DataBean and PresaleInfListBean hold
         * presaleId as an int. Passing it between them needs Integer.parseInt, which throws on
         * null or non-numeric text.
         */
        private String presaleId;
        private String salesman;
        private String salesmanId;
        private double actualPay;
        private double principal;
        private String mobile;
        private String subaccountId;
        /**
         * Null until set, so callers iterating over it must guard against null.
         */
        private List<PresaleInfosBean> presaleInfos;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSalesmanId() {
            return salesmanId;
        }

        public void setSalesmanId(String salesmanId) {
            this.salesmanId = salesmanId;
        }

        public String getSubaccountId() {
            return subaccountId;
        }

        public void setSubaccountId(String subaccountId) {
            this.subaccountId = subaccountId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public double getUsableInterest() {
            return usableInterest;
        }

        public void setUsableInterest(double usableInterest) {
            this.usableInterest = usableInterest;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public double getImprest() {
            return imprest;
        }

        public void setImprest(double imprest) {
            this.imprest = imprest;
        }

        public double getPrincipal() {
            return principal;
        }

        public void setPrincipal(double principal) {
            this.principal = principal;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getPresaleId() {
            return presaleId;
        }

        public void setPresaleId(String presaleId) {
            this.presaleId = presaleId;
        }

        public String getSalesman() {
            return salesman;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public double getActualPay() {
            return actualPay;
        }

        public void setActualPay(double actualPay) {
            this.actualPay = actualPay;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it change this bean.
         */
        public List<PresaleInfosBean> getPresaleInfos() {
            return presaleInfos;
        }

        public void setPresaleInfos(List<PresaleInfosBean> presaleInfos) {
            this.presaleInfos = presaleInfos;
        }

        /**
         * One purchased line of the presale with quantity, name, unit and total price, actual
         * payment, store retention and purchase type. totalPrice is stored as given, not derived
         * from unitPrice times purchaseNum. With unitPrice 12.5 and purchaseNum 4, it reads 50.0
         * only if the setter was called with 50.0.
         */
        public static class PresaleInfosBean {

            private int id;
            private int purchaseNum;
            private String purchaseName;
            private double totalPrice;
            private double unitPrice;
            private String goodsId;
            private String stockId;
            /**
             * An int count that defaults to 0. PresellOrderDeliveryToNetBean holds the same name
             * as a String, so copying it across needs String.valueOf.
             */
            private int storeRetention;
            private double actualPayment;
            /**
             * The class does not tie this code to whether packageDetailList is set; either can be
             * present without the other.
             */
            private int purchaseType;
            private List<PackageDetailListBean> packageDetailList;
            /**
             * An android.text.TextWatcher kept per item, so each item can carry its own listener
             * instance. Unlike the other fields, it is an object reference rather than a data
             * value.
             */
            private TextWatcher textWatcher;
            /**
             * An int flag that is 0 until set; the class attaches no meaning to its values.
             */
            private int isModify;

            public int getIsModify() {
                return isModify;
            }

            public void setIsModify(int isModify) {
                this.isModify = isModify;
            }

            public TextWatcher getTextWatcher() {
                return textWatcher;
            }

            public void setTextWatcher(TextWatcher textWatcher) {
                this.textWatcher = textWatcher;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
            }

            public double getActualPayment() {
                return actualPayment;
            }

            public void setActualPayment(double actualPayment) {
                this.actualPayment = actualPayment;
            }

            public int getStoreRetention() {
                return storeRetention;
            }

            public void setStoreRetention(int storeRetention) {
                this.storeRetention = storeRetention;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getStockId() {
                return stockId;
            }

            public void setStockId(String stockId) {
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

            public List<PackageDetailListBean> getPackageDetailList() {
                return packageDetailList;
            }

            public void setPackageDetailList(List<PackageDetailListBean> packageDetailList) {
                this.packageDetailList = packageDetailList;
            }

            /**
             * One component of a package item. Every field except packType and type is a String,
             * including stock counts such as openStock, reduceStock and shopStockBalance.
             * Arithmetic on them therefore needs parsing: Integer.parseInt("5") minus
             * Integer.parseInt("2") gives 3, while null or non-numeric text throws
             * NumberFormatException.
             */
            public static class PackageDetailListBean {

                private String goodsId;
                private String packageId;
                private String stockId;
                private String serviceCardNumber;
                private int packType;
                private int type;
                private String packNumber;
                private String openStock;
                private String reduceStock;
                private String shopStockBalance;
                /**
                 * A String here but an int in the PresellOrderChangeBean counterpart.
                 */
                private String packageNum;

                public String getReduceStock() {
                    return reduceStock;
                }

                public void setReduceStock(String reduceStock) {
                    this.reduceStock = reduceStock;
                }

                public String getShopStockBalance() {
                    return shopStockBalance;
                }

                public void setShopStockBalance(String shopStockBalance) {
                    this.shopStockBalance = shopStockBalance;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public String getPackageId() {
                    return packageId;
                }

                public void setPackageId(String packageId) {
                    this.packageId = packageId;
                }

                public String getStockId() {
                    return stockId;
                }

                public void setStockId(String stockId) {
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

                public String getServiceCardNumber() {
                    return serviceCardNumber;
                }

                public void setServiceCardNumber(String serviceCardNumber) {
                    this.serviceCardNumber = serviceCardNumber;
                }

                public String getOpenStock() {
                    return openStock;
                }

                public void setOpenStock(String openStock) {
                    this.openStock = openStock;
                }

                public String getPackageNum() {
                    return packageNum;
                }

                public void setPackageNum(String packageNum) {
                    this.packageNum = packageNum;
                }
            }
        }
    }
}
