/*
 * Holds one member record and that member's sub-accounts as plain data. The wrapper carries a
 * single DataBean, and each DataBean carries a list of SubaccountListBean entries. No method
 * computes anything: every setter stores its argument as given, and every getter returns the
 * stored value. The one exception is a few String getters, which turn null into "". All three
 * classes implement Serializable, so the whole tree can go through Java serialization as long as
 * the List held in subaccountList is itself serializable.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The members inherited from BaseMode are declared elsewhere. Under Java serialization they are
 * written only if BaseMode is itself Serializable; otherwise BaseMode's no-argument constructor
 * rebuilds them on reading. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing members changes it.
 */
public class MemberCardListBean extends BaseMode implements Serializable{

    /**
     * Stays null until setData is called, so every caller of getData must handle a null member
     * record.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One member's account. Ids and the isFans field are ints that read 0 when never set, amounts
     * are doubles that read 0.0, and text fields read null, or "" through the null-safe getters.
     */
    public static class DataBean implements Serializable{

        private int id;
        private int userId;
        private int memberId;
        private int isFans;
        /**
         * The member-level usableInterest is stored on its own and is not summed from
         * subaccountList. Two sub-accounts holding 10.0 and 5.0 leave this field at whatever
         * setUsableInterest last stored, not 15.0.
         */
        private double finance;
        private double usableInterest;
        private String memberName;
        private int shopId;
        private String mobile;
        /**
         * Null until setSubaccountList is called; no empty default is supplied.
         */
        private List<SubaccountListBean> subaccountList;
        private int merchantId;
        private String identityCard;
        private String birthday;
        private String lunarBirthday;
        private String remark;
        private String name;
        private String tell;
        private double referralMoney;
        private String createTime;


        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }


        /**
         * Returns "" for a null field, so callers cannot tell "never set" from an empty value.
         * getBirthday, getLunarBirthday, getRemark, getName and getTell follow the same rule.
         */
        public String getIdentityCard() {
            return identityCard == null ? "" : identityCard;
        }

        public void setIdentityCard(String identityCard) {
            this.identityCard = identityCard;
        }

        public String getBirthday() {
            return birthday == null ? "" : birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getLunarBirthday() {
            return lunarBirthday == null ? "" : lunarBirthday;
        }

        public void setLunarBirthday(String lunarBirthday) {
            this.lunarBirthday = lunarBirthday;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTell() {
            return tell == null ? "" : tell;
        }

        public void setTell(String tell) {
            this.tell = tell;
        }

        public double getReferralMoney() {
            return referralMoney;
        }

        public void setReferralMoney(double referralMoney) {
            this.referralMoney = referralMoney;
        }

        /**
         * Returns the raw field, so it may be null. The time stays as text and nothing here parses
         * or validates its format.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public double getUsableInterest() {
            return usableInterest;
        }

        public void setUsableInterest(double usableInterest) {
            this.usableInterest = usableInterest;
        }

        /**
         * Unlike getTell, this returns null when no mobile number was stored, so check it before
         * calling String methods on it.
         */
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Stores any int with no range check.
         */
        public int getIsFans() {
            return isFans;
        }

        public void setIsFans(int isFans) {
            this.isFans = isFans;
        }

        /**
         * Can return null, whereas getName on the same record never does.
         */
        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getFinance() {
            return finance;
        }

        public void setFinance(double finance) {
            this.finance = finance;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned list
         * show up in this record.
         */
        public List<SubaccountListBean> getSubaccountList() {
            return subaccountList;
        }

        public void setSubaccountList(List<SubaccountListBean> subaccountList) {
            this.subaccountList = subaccountList;
        }

        /**
         * One sub-account inside a member. Its id, isFans and usableInterest are separate from the
         * same-named fields on the enclosing DataBean, and nothing keeps the two in step.
         */
        public static class SubaccountListBean implements Serializable{
            /**
             * businessId : 113
             * businessName : 酒铺
             * isSuperposition : 1
             * status : 1
             * isBussidistrictCard : 1
             */

            private int businessId;
            private String businessName;
            private int isSuperposition;
            private int status;
            private int isBussidistrictCard;
            /**
             * Held as a String, so a value such as "007" keeps its leading zeros.
             */
            private String membershipCardNumber;
            private String periodTime;
            private double principal;
            private String accountName;
            private int isFans;
            private int supportLimitBalance;
            /**
             * An int, so only whole numbers can be held; a fractional value cannot be stored here.
             */
            private int discount;
            private int supportConsumeService;
            private int supportPurchaseService;
            private int supportPurchaseGoods;
            private double usableInterest;
            private int id;
            private int districtSubaccount;
            private int districtMemberId;
            /**
             * The district fields read 0 when never set, which cannot be told apart from a stored
             * 0.
             */
            public int getDistrictMemberId() {
                return districtMemberId;
            }

            public void setDistrictMemberId(int districtMemberId) {
                this.districtMemberId = districtMemberId;
            }

            public int getDistrictSubaccount() {
                return districtSubaccount;
            }

            public void setDistrictSubaccount(int districtSubaccount) {
                this.districtSubaccount = districtSubaccount;
            }

            public int getIsSuperposition() {
                return isSuperposition;
            }

            public void setIsSuperposition(int isSuperposition) {
                this.isSuperposition = isSuperposition;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIsBussidistrictCard() {
                return isBussidistrictCard;
            }

            public void setIsBussidistrictCard(int isBussidistrictCard) {
                this.isBussidistrictCard = isBussidistrictCard;
            }

            public String getMembershipCardNumber() {
                return membershipCardNumber;
            }

            public void setMembershipCardNumber(String membershipCardNumber) {
                this.membershipCardNumber = membershipCardNumber;
            }

            /**
             * The only getter in this class that maps null to "". getMembershipCardNumber,
             * getAccountName and getBusinessName return null unchanged.
             */
            public String getPeriodTime() {
                return periodTime == null ? "" : periodTime;
            }

            public void setPeriodTime(String periodTime) {
                this.periodTime = periodTime;
            }

            public double getPrincipal() {
                return principal;
            }

            public void setPrincipal(double principal) {
                this.principal = principal;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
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

            public int getSupportLimitBalance() {
                return supportLimitBalance;
            }

            public void setSupportLimitBalance(int supportLimitBalance) {
                this.supportLimitBalance = supportLimitBalance;
            }

            public int getIsFans() {
                return isFans;
            }

            public void setIsFans(int isFans) {
                this.isFans = isFans;
            }

            public double getUsableInterest() {
                return usableInterest;
            }

            public void setUsableInterest(double usableInterest) {
                this.usableInterest = usableInterest;
            }

            public int getDiscount() {
                return discount;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public int getSupportPurchaseGoods() {
                return supportPurchaseGoods;
            }

            public void setSupportPurchaseGoods(int supportPurchaseGoods) {
                this.supportPurchaseGoods = supportPurchaseGoods;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSupportPurchaseService() {
                return supportPurchaseService;
            }

            public void setSupportPurchaseService(int supportPurchaseService) {
                this.supportPurchaseService = supportPurchaseService;
            }

            public int getSupportConsumeService() {
                return supportConsumeService;
            }

            public void setSupportConsumeService(int supportConsumeService) {
                this.supportConsumeService = supportConsumeService;
            }


        }
    }
}
