/*
 * Holds a list of DataBean records under data, each describing one referral entry. An entry
 * carries int ids for merchant, shop, order and two members, a referralType, an int referralMoney,
 * a createTime String and a nested TMemberInfoBean. The nested bean types almost every field as
 * Object, so its getters hand back Object and callers must check the runtime type before casting;
 * only credits, cardPic and memberName are typed. Every class is a plain holder with paired
 * getters and setters and no validation, so any value, null or zero included, is stored as given.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewZJSListBean extends BaseMode {

    /**
     * Null until set; the getter returns this same list, so callers share it and may change it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Int ids and amounts default to 0, and Strings and tMemberInfo default to null, so a 0 here
     * cannot be told apart from a value never set.
     */
    public static class DataBean {
        private String createTime;
        private int merchantId;
        private int referralType;
        private int shopId;
        private String memberName;
        /**
         * An int here but an Object inside TMemberInfoBean; the two copies can differ in type, and
         * nothing keeps them in step.
         */
        private int referralMoney;
        private int id;
        /**
         * fMemberId and tMemberId are independent ints. Nothing links tMemberId to the id inside
         * tMemberInfo, and that inner id is an Object, so comparing the two needs a conversion.
         */
        private int fMemberId;
        private int tMemberId;
        /**
         * Defaults to 0, so an entry whose order was never set reads as order 0; check for that
         * before looking an order up.
         */
        private int orderId;

        /**
         * Can be null even when tMemberId is nonzero, so read it with a null check.
         */
        private TMemberInfoBean tMemberInfo;

        /**
         * The accessors capitalise the leading t, giving getTMemberInfo for field tMemberInfo, so
         * JavaBeans-style property lookup sees the name TMemberInfo.
         */
        public TMemberInfoBean getTMemberInfo() {
            return tMemberInfo;
        }

        public void setTMemberInfo(TMemberInfoBean tMemberInfo) {
            this.tMemberInfo = tMemberInfo;
        }

        public int getFMemberId() {
            return fMemberId;
        }

        public void setFMemberId(int fMemberId) {
            this.fMemberId = fMemberId;
        }

        public int getTMemberId() {
            return tMemberId;
        }

        public void setTMemberId(int tMemberId) {
            this.tMemberId = tMemberId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        /**
         * Kept as a String; no date parsing or format check happens here.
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

        /**
         * An int with no constraint: any value, negative included, is stored.
         */
        public int getReferralType() {
            return referralType;
        }

        public void setReferralType(int referralType) {
            this.referralType = referralType;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public int getReferralMoney() {
            return referralMoney;
        }

        public void setReferralMoney(int referralMoney) {
            this.referralMoney = referralMoney;
        }

        /**
         * The outer id is an int defaulting to 0, distinct from orderId and from the Object id
         * inside tMemberInfo.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Member details nested in each entry. Because most fields are Object, a getter such as
         * getMobile returns whatever was last assigned, whether a String, a number or null.
         * Callers should test the value with instanceof before casting it.
         */
        public static class TMemberInfoBean {

            /**
             * balance, usableInterest and referralMoney are Object like the rest, so arithmetic on
             * them needs a type check and a cast or conversion first.
             */
            private Object balance;
            /**
             * Object here but int on the outer DataBean, so comparing the nested shopId with the
             * outer one needs the inner value converted first.
             */
            private Object shopId;
            private Object shopInfo;
            /**
             * isFans and isHangup are Object, not boolean, so a Boolean, a number or a String can
             * all be stored; test the type before treating either as a flag.
             */
            private Object isFans;
            private Object subAccount;
            private Object cardType;
            private Object userCode;
            private Object identityCard;
            private Object shopName;
            private Object referralType;
            private Object mobile;
            private Object dataSource;
            /**
             * introducerId and introducerName are separate Object fields, and nothing ties the id
             * to the name.
             */
            private Object introducerId;
            private Object memberPwd;
            private Object introducerName;
            private Object usableInterest;
            private Object referralMoney;
            private Object updateTime;
            private Object cardNumber;
            private Object memberPayPwd;
            private Object memberBusiness;
            private Object isHangup;
            private Object remark;
            /**
             * A primitive int, so it reads 0 when never set, rather than the null the Object
             * fields return.
             */
            private int credits;
            /**
             * cardPic and memberName are the only String fields in this class, so they alone can
             * be used as text without a cast.
             */
            private String cardPic;
            private Object cancelTime;
            private Object pinyinInitials;
            private Object phone;
            private Object userName;
            /**
             * birthday, lunarBirthday, blessingTime, cancelTime and updateTime are all Object, so
             * no date type or format is enforced on them.
             */
            private Object birthday;
            private Object blessingTime;
            private Object lunarBirthday;
            /**
             * Object here but a String on the outer bean; the two are independent values.
             */
            private Object createTime;
            private Object userId;
            private Object id;
            /**
             * The outer DataBean has its own memberName; the two are separate fields, and setting
             * one does not change the other.
             */
            private String memberName;
            private Object spell;
            private Object cardName;
            private Object gender;
            private Object manualNumber;
            /**
             * Object with no allowed set of values; whatever is assigned comes back unchanged.
             */
            private Object status;
            private Object finance;
            private Object merchantId;

            /**
             * Each getter returns the stored reference unchanged, and each setter overwrites it,
             * null included; neither direction converts or copies.
             */
            public Object getBalance() {
                return balance;
            }

            public void setBalance(Object balance) {
                this.balance = balance;
            }

            public Object getShopId() {
                return shopId;
            }

            public void setShopId(Object shopId) {
                this.shopId = shopId;
            }

            public Object getShopInfo() {
                return shopInfo;
            }

            public void setShopInfo(Object shopInfo) {
                this.shopInfo = shopInfo;
            }

            public Object getIsFans() {
                return isFans;
            }

            public void setIsFans(Object isFans) {
                this.isFans = isFans;
            }

            public Object getSubAccount() {
                return subAccount;
            }

            public void setSubAccount(Object subAccount) {
                this.subAccount = subAccount;
            }

            public Object getCardType() {
                return cardType;
            }

            public void setCardType(Object cardType) {
                this.cardType = cardType;
            }

            public Object getUserCode() {
                return userCode;
            }

            public void setUserCode(Object userCode) {
                this.userCode = userCode;
            }

            public Object getIdentityCard() {
                return identityCard;
            }

            public void setIdentityCard(Object identityCard) {
                this.identityCard = identityCard;
            }

            public Object getShopName() {
                return shopName;
            }

            public void setShopName(Object shopName) {
                this.shopName = shopName;
            }

            public Object getReferralType() {
                return referralType;
            }

            public void setReferralType(Object referralType) {
                this.referralType = referralType;
            }

            public Object getMobile() {
                return mobile;
            }

            public void setMobile(Object mobile) {
                this.mobile = mobile;
            }

            public Object getDataSource() {
                return dataSource;
            }

            public void setDataSource(Object dataSource) {
                this.dataSource = dataSource;
            }

            public Object getIntroducerId() {
                return introducerId;
            }

            public void setIntroducerId(Object introducerId) {
                this.introducerId = introducerId;
            }

            public Object getMemberPwd() {
                return memberPwd;
            }

            public void setMemberPwd(Object memberPwd) {
                this.memberPwd = memberPwd;
            }

            public Object getIntroducerName() {
                return introducerName;
            }

            public void setIntroducerName(Object introducerName) {
                this.introducerName = introducerName;
            }

            public Object getUsableInterest() {
                return usableInterest;
            }

            public void setUsableInterest(Object usableInterest) {
                this.usableInterest = usableInterest;
            }

            public Object getReferralMoney() {
                return referralMoney;
            }

            public void setReferralMoney(Object referralMoney) {
                this.referralMoney = referralMoney;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(Object cardNumber) {
                this.cardNumber = cardNumber;
            }

            public Object getMemberPayPwd() {
                return memberPayPwd;
            }

            public void setMemberPayPwd(Object memberPayPwd) {
                this.memberPayPwd = memberPayPwd;
            }

            public Object getMemberBusiness() {
                return memberBusiness;
            }

            public void setMemberBusiness(Object memberBusiness) {
                this.memberBusiness = memberBusiness;
            }

            public Object getIsHangup() {
                return isHangup;
            }

            public void setIsHangup(Object isHangup) {
                this.isHangup = isHangup;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public int getCredits() {
                return credits;
            }

            public void setCredits(int credits) {
                this.credits = credits;
            }

            public String getCardPic() {
                return cardPic;
            }

            public void setCardPic(String cardPic) {
                this.cardPic = cardPic;
            }

            public Object getCancelTime() {
                return cancelTime;
            }

            public void setCancelTime(Object cancelTime) {
                this.cancelTime = cancelTime;
            }

            public Object getPinyinInitials() {
                return pinyinInitials;
            }

            public void setPinyinInitials(Object pinyinInitials) {
                this.pinyinInitials = pinyinInitials;
            }

            public Object getPhone() {
                return phone;
            }

            public void setPhone(Object phone) {
                this.phone = phone;
            }

            public Object getUserName() {
                return userName;
            }

            public void setUserName(Object userName) {
                this.userName = userName;
            }

            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public Object getBlessingTime() {
                return blessingTime;
            }

            public void setBlessingTime(Object blessingTime) {
                this.blessingTime = blessingTime;
            }

            public Object getLunarBirthday() {
                return lunarBirthday;
            }

            public void setLunarBirthday(Object lunarBirthday) {
                this.lunarBirthday = lunarBirthday;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            /**
             * Returns the inner Object id, whereas the outer DataBean's getId returns an int, so
             * the two same-named getters differ in type.
             */
            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public Object getSpell() {
                return spell;
            }

            public void setSpell(Object spell) {
                this.spell = spell;
            }

            public Object getCardName() {
                return cardName;
            }

            public void setCardName(Object cardName) {
                this.cardName = cardName;
            }

            public Object getGender() {
                return gender;
            }

            public void setGender(Object gender) {
                this.gender = gender;
            }

            public Object getManualNumber() {
                return manualNumber;
            }

            public void setManualNumber(Object manualNumber) {
                this.manualNumber = manualNumber;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public Object getFinance() {
                return finance;
            }

            public void setFinance(Object finance) {
                this.finance = finance;
            }

            /**
             * An Object, so matching it against the outer int merchantId needs a conversion:
             * Integer 5 and Long 5 are not equal under equals.
             */
            public Object getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(Object merchantId) {
                this.merchantId = merchantId;
            }
        }
    }
}
