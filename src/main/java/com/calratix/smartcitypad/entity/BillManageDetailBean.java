/*
 * Holds the full detail of one bill under a single DataBean. It has object sections for the card,
 * account, consume record, promotion and credit, plus lists for operations, achievements, account
 * changes and records, goods, record details, packages, purchases, set boxes, services and consume
 * rows. Each section is a plain nested class read through getters. Amounts are held as double or
 * as String depending on the section, and only a few achievement fields have setters. Object
 * fields read as null and numbers as 0 until set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class BillManageDetailBean extends BaseMode {

    /**
     * This is the only top-level value and every section is reached through it, so a null here
     * means that no section is available.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each getter returns its field directly, so lists come back as the bean's own instances, and
     * any section may be null.
     */
    public static class DataBean {
        private CardBean card;
        private AccountBean account;
        private ConsumeBean consume;
        private List<OperationListBean> operationList;
        /**
         * Qualified types such as BillManageDetailBean.DataBean.AchievementRecordList name the
         * same nested classes as the short forms used on other fields.
         */
        private List<BillManageDetailBean.DataBean.AchievementRecordList> achievementRecordList;
        private List<BillManageDetailBean.DataBean.AccountChangeList> accountChangeList;
        /**
         * achievementList holds AchievementListBeanX rows, which is a separate class from
         * AchievementRecordList and lacks its consistType field.
         */
        private List<BillManageDetailBean.DataBean.AchievementListBeanX> achievementList;
        private List<AccountRecordList> accountRecordList;
        private PromotionBean promotion;
        private List<BillManageDetailBean.DataBean.GoodsListBean> goodsList;
        private List<BillManageDetailBean.DataBean.RecordDetailList> recordDetailList;
        private List<BillManageDetailBean.DataBean.PackageList> packageList;
        /**
         * The field is named purchaseList while its element class is spelled Purchaselist;
         * likewise, setboxList holds SetBoxList.
         */
        private List<BillManageDetailBean.DataBean.Purchaselist> purchaseList;
        private List<BillManageDetailBean.DataBean.SetBoxList> setboxList;
        private List<BillManageDetailBean.DataBean.ServiceList> serviceList;
        private List<BillManageDetailBean.DataBean.ConsumeRList> consumeRList;
        /**
         * creditList is a single CreditListBean object, not a List, despite its name.
         */
        private CreditListBean creditList;

        /**
         * The card section, which is null until set.
         */
        public CardBean getCard() {
            return card;
        }

        public AccountBean getAccount() {
            return account;
        }

        public ConsumeBean getConsume() {
            return consume;
        }

        /**
         * Returned without copying, so adding to or clearing this list changes the bean for every
         * other holder.
         */
        public List<OperationListBean> getOperationList() {
            return operationList;
        }

        public List<BillManageDetailBean.DataBean.AchievementRecordList> getAchievementRecordList() {
            return achievementRecordList;
        }

        public List<BillManageDetailBean.DataBean.AccountChangeList> getAccountChangeList() {
            return accountChangeList;
        }

        public List<BillManageDetailBean.DataBean.AchievementListBeanX> getAchievementList() {
            return achievementList;
        }

        public List<AccountRecordList> getAccountRecordList() {
            return accountRecordList;
        }

        public PromotionBean getPromotion() {
            return promotion;
        }

        public List<BillManageDetailBean.DataBean.GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public List<BillManageDetailBean.DataBean.RecordDetailList> getRecordDetailList() {
            return recordDetailList;
        }

        public List<BillManageDetailBean.DataBean.PackageList> getPackageList() {
            return packageList;
        }

        public List<BillManageDetailBean.DataBean.Purchaselist> getPurchaseList() {
            return purchaseList;
        }

        public List<BillManageDetailBean.DataBean.SetBoxList> getSetboxList() {
            return setboxList;
        }

        public List<BillManageDetailBean.DataBean.ServiceList> getServiceList() {
            return serviceList;
        }

        public List<BillManageDetailBean.DataBean.ConsumeRList> getConsumeRList() {
            return consumeRList;
        }

        public CreditListBean getCreditList() {
            return creditList;
        }

        /**
         * Account section; principal is kept as text, not as a number.
         */
        public static class AccountBean {
            private String principal;
            private String accountName;

            public String getPrincipal() {
                return principal;
            }

            public String getAccountName() {
                return accountName;
            }
        }

        /**
         * One account change. recharge and largess are text while rechangeAch is a double, so any
         * sum that mixes them must parse the text first.
         */
        public static class AccountChangeList {
            private String content;
            private String recharge;
            private String salesman;
            private double rechangeAch;
            private String largess;

            public String getContent() {
                return content;
            }

            public String getRecharge() {
                return recharge;
            }

            public String getSalesman() {
                return salesman;
            }

            public double getRechangeAch() {
                return rechangeAch;
            }

            public String getLargess() {
                return largess;
            }
        }

        /**
         * Here purchaseNum and consumeNum are strings, whereas GoodsListBean and RecordDetailList
         * keep purchaseNum as an int. Only unitPrice is numeric.
         */
        public static class AccountRecordList {
            private String purchaseName;
            private String purchaseNum;
            private double unitPrice;
            private String consumeNum;

            public String getPurchaseName() {
                return purchaseName;
            }

            public String getPurchaseNum() {
                return purchaseNum;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public String getConsumeNum() {
                return consumeNum;
            }
        }

        /**
         * An achievement row. userName, achTime and userId have setters and can be rewritten in
         * place, while achType, achPay and id have getters only.
         */
        public static class AchievementListBeanX {
            private String userName;
            private int achType;
            /**
             * achPay is text, unlike the double price fields of the goods and service sections.
             */
            private String achPay;
            private String achTime;
            private int id;
            private int userId;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getAchType() {
                return achType;
            }

            public String getAchPay() {
                return achPay;
            }

            public String getAchTime() {
                return achTime;
            }

            public void setAchTime(String achTime) {
                this.achTime = achTime;
            }

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

        /**
         * Has the same shape as AchievementListBeanX plus consistType, with the same three
         * setters.
         */
        public static class AchievementRecordList {
            private String userName;
            private int consistType;
            private String achPay;
            private String achTime;
            private int id;
            private int userId;
            /**
             * achType is read here the same way as in AchievementListBeanX.
             */
            private int achType;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getConsistType() {
                return consistType;
            }

            public String getAchPay() {
                return achPay;
            }

            public String getAchTime() {
                return achTime;
            }

            public void setAchTime(String achTime) {
                this.achTime = achTime;
            }

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getAchType() {
                return achType;
            }
        }

        /**
         * Member card section; usableInterest is kept as text.
         */
        public static class CardBean {
            private String memberName;
            private String usableInterest;

            public String getMemberName() {
                return memberName;
            }

            public String getUsableInterest() {
                return usableInterest;
            }
        }

        /**
         * The consume record of the bill. shouldPay and actualPay are doubles, discount is an int
         * and discountMoney is text. payType, orderType and orderStatus are int codes whose
         * meanings are not defined in this class.
         */
        public static class ConsumeBean {
            private String subaccountRemark;
            private String orderRemark;
            private String consumeTime;
            private int payType;
            private int orderType;
            private double shouldPay;
            private double actualPay;
            private int orderStatus;
            private String salesman;
            /**
             * discount is a whole number, so a fractional discount cannot be held in it.
             */
            private int discount;
            private String discountMoney;

            public String getSubaccountRemark() {
                return subaccountRemark;
            }

            public String getOrderRemark() {
                return orderRemark;
            }

            public String getConsumeTime() {
                return consumeTime;
            }

            public int getPayType() {
                return payType;
            }

            public int getOrderType() {
                return orderType;
            }

            public double getShouldPay() {
                return shouldPay;
            }

            public double getActualPay() {
                return actualPay;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getSalesman() {
                return salesman;
            }

            public int getDiscount() {
                return discount;
            }

            public String getDiscountMoney() {
                return discountMoney;
            }
        }

        /**
         * A consume row. consumeNum is an int here, and oldPrice, servicePrice and
         * purchaseOrgPrice are doubles.
         */
        public static class ConsumeRList {
            private String serviceName;
            private String cardName;
            /**
             * oldPrice sits beside servicePrice; this class computes no relation between them.
             */
            private double oldPrice;
            private String waiterName;
            private double servicePrice;
            private String consumer;
            /**
             * presaleInfoId is an int id that reads as 0 when unset.
             */
            private int presaleInfoId;
            private double purchaseOrgPrice;
            private int consumeNum;

            public String getServiceName() {
                return serviceName;
            }

            public String getCardName() {
                return cardName;
            }

            public double getOldPrice() {
                return oldPrice;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public double getServicePrice() {
                return servicePrice;
            }

            public String getConsumer() {
                return consumer;
            }

            public int getPresaleInfoId() {
                return presaleInfoId;
            }

            public double getPurchaseOrgPrice() {
                return purchaseOrgPrice;
            }

            public int getConsumeNum() {
                return consumeNum;
            }
        }

        /**
         * All three credit values, including the money amounts, are kept as text.
         */
        public static class CreditListBean {
            private String hangUpMoney;
            /**
             * remainingArrears is text, so a numeric comparison needs parsing and a way to handle
             * null or blank values.
             */
            private String remainingArrears;
            private String operator;

            public String getHangUpMoney() {
                return hangUpMoney;
            }

            public String getRemainingArrears() {
                return remainingArrears;
            }

            public String getOperator() {
                return operator;
            }
        }

        /**
         * A goods row; purchaseNum and storeRetention are ints and the three money values are
         * doubles.
         */
        public static class GoodsListBean {
            private String purchaseName;
            /**
             * This is an int, unlike the text purchaseNum of AccountRecordList, so the two count
             * fields cannot be swapped without conversion.
             */
            private int purchaseNum;
            private double unitPrice;
            private double purchaseOrgPrice;
            private double actualPayment;
            /**
             * storeRetention is an int, so it holds only whole values.
             */
            private int storeRetention;

            public String getPurchaseName() {
                return purchaseName;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public double getPurchaseOrgPrice() {
                return purchaseOrgPrice;
            }

            public double getActualPayment() {
                return actualPayment;
            }

            public int getStoreRetention() {
                return storeRetention;
            }
        }

        /**
         * One operation entry that holds only text content.
         */
        public static class OperationListBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        /**
         * A package row; its packageListDetail list holds the per-item detail entries described
         * below.
         */
        public static class PackageList {
            private String packageName;
            private int packageNum;
            private double purchaseOrgPrice;
            private double purchasePrice;
            /**
             * Reads as null rather than as an empty list unless a list was set.
             */
            private List<packageListDetail> packageListDetail;

            public String getPackageName() {
                return packageName;
            }

            public int getPackageNum() {
                return packageNum;
            }

            public double getPurchaseOrgPrice() {
                return purchaseOrgPrice;
            }

            public double getPurchasePrice() {
                return purchasePrice;
            }

            public List<packageListDetail> getPackageListDetail() {
                return packageListDetail;
            }

            /**
             * The class name starts in lower case and equals the field name above. Java keeps type
             * names and field names apart, so both compile, and a use of packageListDetail
             * resolves to the field or to the type by context.
             */
            public static class packageListDetail {
                private int type;
                /**
                 * packNumber is text while serviceCardNumber is an int.
                 */
                private String packNumber;
                /**
                 * An unset serviceCardNumber reads as 0, the same as a real 0.
                 */
                private int serviceCardNumber;

                public int getType() {
                    return type;
                }

                public String getPackNumber() {
                    return packNumber;
                }

                public int getServiceCardNumber() {
                    return serviceCardNumber;
                }
            }
        }

        /**
         * Promotion section holding only the activity name acName.
         */
        public static class PromotionBean {
            private String acName;

            public String getAcName() {
                return acName;
            }
        }

        /**
         * A purchase row: a cardName, an int purchaseNum and two double prices.
         */
        public static class Purchaselist {
            private String cardName;
            private int purchaseNum;
            private double purchaseOrgPrice;
            /**
             * purchasePrice sits beside purchaseOrgPrice; neither is derived from the other here.
             */
            private double purchasePrice;

            public String getCardName() {
                return cardName;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public double getPurchaseOrgPrice() {
                return purchaseOrgPrice;
            }

            public double getPurchasePrice() {
                return purchasePrice;
            }
        }

        /**
         * A record detail row: a name, an int count and a double price, with no payment field.
         */
        public static class RecordDetailList {
            private String purchaseName;
            private int purchaseNum;
            private double purchaseOrgPrice;

            public String getPurchaseName() {
                return purchaseName;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public double getPurchaseOrgPrice() {
                return purchaseOrgPrice;
            }
        }

        /**
         * A service row. unitPrice, actualPayment and purchaseOrgPrice are doubles, while waiter
         * and consumer are text.
         */
        public static class ServiceList {
            private String purchaseName;
            private double unitPrice;
            private double actualPayment;
            private String waiter;
            private String consumer;
            /**
             * presaleInfoId matches the int field of the same name in ConsumeRList.
             */
            private int presaleInfoId;
            private double purchaseOrgPrice;

            public String getPurchaseName() {
                return purchaseName;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public double getActualPayment() {
                return actualPayment;
            }

            public String getWaiter() {
                return waiter;
            }

            public String getConsumer() {
                return consumer;
            }

            public int getPresaleInfoId() {
                return presaleInfoId;
            }

            public double getPurchaseOrgPrice() {
                return purchaseOrgPrice;
            }
        }

        /**
         * A set box row. cardNumber is an int, and setboxPrice, purchaseOrgPrice and purchasePrice
         * are doubles.
         */
        public static class SetBoxList {
            private String setboxName;
            private int cardNumber;
            /**
             * setboxPrice is a third price alongside purchaseOrgPrice and purchasePrice; this
             * class derives none of them from the others.
             */
            private double setboxPrice;
            private double purchaseOrgPrice;
            private double purchasePrice;

            public String getSetboxName() {
                return setboxName;
            }

            public int getCardNumber() {
                return cardNumber;
            }

            public double getSetboxPrice() {
                return setboxPrice;
            }

            public double getPurchaseOrgPrice() {
                return purchaseOrgPrice;
            }

            public double getPurchasePrice() {
                return purchasePrice;
            }
        }
    }
}
