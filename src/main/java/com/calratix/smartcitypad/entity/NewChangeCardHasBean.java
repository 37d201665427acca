/*
 * Holds one DataBean with two lists: packageCardTLC, whose typed entries describe a held card
 * (names, purchase and remaining figures, usage limits, commission figures, manual-entry details)
 * plus a selection flag, a TextWatcher and two remain counters, and serviceCardTLC, declared as a
 * wildcard list. Nothing here computes: values arrive through setters and each getter returns
 * exactly what was stored, references included. Several counts and amounts are Strings while
 * related ones are ints or doubles, so any arithmetic across them needs parsing by the caller.
 */
package com.calratix.smartcitypad.entity;

import android.text.TextWatcher;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewChangeCardHasBean extends BaseMode {

    /**
     * Null until setData runs; the getter hands back the stored object itself, so changes made
     * through it alter this bean's state.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Elements are read as PackageCardTLCBean; null until set, and an empty list is kept as
         * given.
         */
        private List<PackageCardTLCBean> packageCardTLC;
        /**
         * Declared List<?>, so elements can only be read as Object and must be cast by whoever
         * uses them; adding anything but null through this type does not compile.
         */
        private List<?> serviceCardTLC;

        public List<PackageCardTLCBean> getPackageCardTLC() {
            return packageCardTLC;
        }

        public void setPackageCardTLC(List<PackageCardTLCBean> packageCardTLC) {
            this.packageCardTLC = packageCardTLC;
        }

        public List<?> getServiceCardTLC() {
            return serviceCardTLC;
        }

        public void setServiceCardTLC(List<?> serviceCardTLC) {
            this.serviceCardTLC = serviceCardTLC;
        }

        /**
         * One card row; fields sit next to their accessors in no fixed order, primitive fields
         * read 0 until set and String and List fields read null.
         */
        public static class PackageCardTLCBean {

            /**
             * newRemainNumber is public and also has accessors; both read and write the same
             * field, so a direct write and a setter write are interchangeable.
             */
            public int getNewRemainNumber() {
                return newRemainNumber;
            }

            public void setNewRemainNumber(int newRemainNumber) {
                this.newRemainNumber = newRemainNumber;
            }

            public int newRemainNumber;

            /**
             * sameRemainNumber is a separate counter from newRemainNumber and from the String
             * remainNum; the bean keeps no link between the three, so updating one leaves the
             * others unchanged.
             */
            public int getSameRemainNumber() {
                return sameRemainNumber;
            }

            public void setSameRemainNumber(int sameRemainNumber) {
                this.sameRemainNumber = sameRemainNumber;
            }

            private int sameRemainNumber;

            /**
             * Only stores the watcher; the class never registers or invokes it, so attaching it to
             * a text field and removing an earlier one falls to the caller.
             */
            public TextWatcher getTextWatcher() {
                return textWatcher;
            }

            public void setTextWatcher(TextWatcher textWatcher) {
                this.textWatcher = textWatcher;
            }

            private TextWatcher textWatcher;
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            /**
             * Package-private, unlike the public flag in NewCardChangeAllDataBean, so code outside
             * com.calratix.smartcitypad.entity can only reach it through isCheck() and setCheck().
             */
            boolean isCheck;

            /**
             * 0 服务卡
             * 1 产品卡
             */

            private int serviceType;

            /**
             * Uses the 0/1 codes, while packType uses 1/2 for the same two card kinds, so a check
             * must use the code set of whichever field it reads.
             */
            public int getServiceType() {
                return serviceType;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }


            /**
             * 业绩额
             */
            private double achievements;

            /**
             * Returns the stored amount as is; nothing here derives it from purchasePrice and
             * achRatio.
             */
            public double getAchievements() {
                return achievements;
            }

            public void setAchievements(double achievements) {
                this.achievements = achievements;
            }

            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public int getPackType() {
                return packType;
            }

            public void setPackType(int packType) {
                this.packType = packType;
            }

            /**
             * 服务卡名
             */
            private String cardName;
            /**
             * 账户名
             */
            private String accountName;

            /**
             * 1 服务卡
             * 2 产品卡
             */
            private int packType;

            /**
             * 店铺名称
             */

            private String shopName;
            /**
             * 会员名称
             */
            private String memberName;
            /**
             * 购买价格
             */
            private double purchasePrice;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public double getPurchasePrice() {
                return purchasePrice;
            }

            public void setPurchasePrice(double purchasePrice) {
                this.purchasePrice = purchasePrice;
            }

            public int getIsToker() {
                return isToker;
            }

            public void setIsToker(int isToker) {
                this.isToker = isToker;
            }

            /**
             * 消耗ID;项目id;服务()
             */
            private int consumeId;

            public int getConsumeId() {
                return consumeId;
            }

            public void setConsumeId(int consumeId) {
                this.consumeId = consumeId;
            }

            /**
             * 使用限制内容
             */
            private String limitTime;
            /**
             * 0自定义；1周三；2周四使用
             */
            private int restrictType;

            /**
             * id
             */
            private int id;
            private int isToker;
            /**
             * 店铺ID
             */
            private int shopId;
            /**
             * 商品(服务id);服务()
             */
            private int serviceId;

            /**
             * 服务卡Number
             */
            private String serviceCardNumber;
            /**
             * 套餐表id    次卡表ID
             */
            private int packNumber;

            /**
             * The usage limit is spread over limitTime as free text, restrictType, limitType and
             * limitNum; each is stored on its own and none is checked against a purchase or
             * consumption here.
             */
            public String getLimitTime() {
                return limitTime;
            }

            public void setLimitTime(String limitTime) {
                this.limitTime = limitTime;
            }

            public int getRestrictType() {
                return restrictType;
            }

            public void setRestrictType(int restrictType) {
                this.restrictType = restrictType;
            }

            /**
             * 商品购买记录ID
             */
            private int serviceCardId;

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

            public int getServiceId() {
                return serviceId;
            }

            public void setServiceId(int serviceId) {
                this.serviceId = serviceId;
            }

            /**
             * serviceCardNumber is a String while serviceCardId is an int; the two are held apart
             * and never reconciled here.
             */
            public String getServiceCardNumber() {
                return serviceCardNumber;
            }

            public void setServiceCardNumber(String serviceCardNumber) {
                this.serviceCardNumber = serviceCardNumber;
            }

            /**
             * An int here, whereas NewCardChangeAllDataBean keeps packNumber as a String, so
             * matching the two needs a conversion such as String.valueOf(packNumber).
             */
            public int getPackNumber() {
                return packNumber;
            }

            public void setPackNumber(int packNumber) {
                this.packNumber = packNumber;
            }

            public int getLimitNum() {
                return limitNum;
            }

            public void setLimitNum(int limitNum) {
                this.limitNum = limitNum;
            }

            /**
             * 使用限制数量
             */
            private int limitNum;

            public int getServiceCardId() {
                return serviceCardId;
            }

            public void setServiceCardId(int serviceCardId) {
                this.serviceCardId = serviceCardId;
            }

            /**
             * 提成比例
             */
            private double achRatio;
            /**
             * 服务提供者
             */
            private int subaccountId;

            /**
             * 剩余次数(计次、计时)  剩余总金额(计金)
             */
            private String remainNum;

            public double getAchRatio() {
                return achRatio;
            }

            public void setAchRatio(double achRatio) {
                this.achRatio = achRatio;
            }

            public int getSubaccountId() {
                return subaccountId;
            }

            public void setSubaccountId(int subaccountId) {
                this.subaccountId = subaccountId;
            }

            /**
             * Returns the stored String, possibly null; using it as a number needs parsing, e.g.
             * Integer.parseInt("4") for four remaining uses, and Integer.parseInt throws
             * NumberFormatException for null or for amount text such as "12.5", which
             * Double.parseDouble accepts.
             */
            public String getRemainNum() {
                return remainNum;
            }

            public void setRemainNum(String remainNum) {
                this.remainNum = remainNum;
            }

            /**
             * 是否消耗卡（0:是   1:不是）
             */
            private int consumptionCard;

            public int getConsumptionCard() {
                return consumptionCard;
            }

            public void setConsumptionCard(int consumptionCard) {
                this.consumptionCard = consumptionCard;
            }

            /**
             * packageId, packNumber, serviceCardId, consumeId, serviceId and id are separate ints;
             * none is derived from another, and an unset one reads 0.
             */
            public int getPackageId() {
                return packageId;
            }

            public void setPackageId(int packageId) {
                this.packageId = packageId;
            }

            /**
             * 套餐发布表id    产品表ID
             */
            private int packageId;
            /**
             * 购买时间
             */
            private String purchaseTime;
            /**
             * 购买总次数(计次、计时)  购买总金额(计金)
             */
            private String totalNum;
            /**
             * 购买次数 z只在计次时有效
             */
            private int purchaseNum;
            /**
             * 购买剩余金额
             */
            private double remainPrice;
            /**
             * 已使用次数 z只在计次时有效
             */
            private int consumeNum;
            /**
             * 激活时间
             */
            private String activateTime;
            /**
             * 使用限制方式 1仅限次卡使用；2仅限次卡消耗品使用；0不限制
             */
            private int limitType;
            /**
             * 0手动输入；1选择服务
             */
            private int manualType;
            /**
             * 0否：需要删除2是，需要检修
             */
            private int isRepair;
            /**
             * 手动输入金额之和
             */
            private double manualFee;

            public int getIsRepair() {
                return isRepair;
            }

            public void setIsRepair(int isRepair) {
                this.isRepair = isRepair;
            }

            /**
             * activateTime and purchaseTime are kept as the Strings received; no parsing or format
             * check happens here, so ordering or comparing them is up to the caller.
             */
            public String getActivateTime() {
                return activateTime;
            }

            public void setActivateTime(String activateTime) {
                this.activateTime = activateTime;
            }

            public int getLimitType() {
                return limitType;
            }

            public void setLimitType(int limitType) {
                this.limitType = limitType;
            }

            public int getManualType() {
                return manualType;
            }

            public void setManualType(int manualType) {
                this.manualType = manualType;
            }

            /**
             * manualFee is a stored total; the bean does not sum settingList or any other field to
             * produce it.
             */
            public double getManualFee() {
                return manualFee;
            }

            public void setManualFee(double manualFee) {
                this.manualFee = manualFee;
            }


            /**
             * Also a String, while purchaseNum and consumeNum are ints; nothing checks that 10
             * bought and 6 used matches a remainNum of "4", so the figures agree only if the
             * source supplied them that way.
             */
            public String getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(String totalNum) {
                this.totalNum = totalNum;
            }

            public String getPurchaseTime() {
                return purchaseTime;
            }

            public void setPurchaseTime(String purchaseTime) {
                this.purchaseTime = purchaseTime;
            }

            public int getPurchaseNum() {
                return purchaseNum;
            }

            public void setPurchaseNum(int purchaseNum) {
                this.purchaseNum = purchaseNum;
            }

            public double getRemainPrice() {
                return remainPrice;
            }

            public void setRemainPrice(double remainPrice) {
                this.remainPrice = remainPrice;
            }

            public int getConsumeNum() {
                return consumeNum;
            }

            public void setConsumeNum(int consumeNum) {
                this.consumeNum = consumeNum;
            }

            /**
             * 备注
             */
            private String remarks;

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            /**
             * 手动输入时，选择的服务岗位
             */
            private List<?> servicePositionList;
            /**
             * 手动输入结算项
             */
            private List<?> settingList;

            /**
             * Both this and settingList are List<?>, so their elements come back as Object and
             * need a cast; each is null until set.
             */
            public List<?> getServicePositionList() {
                return servicePositionList;
            }

            public void setServicePositionList(List<?> servicePositionList) {
                this.servicePositionList = servicePositionList;
            }

            public List<?> getSettingList() {
                return settingList;
            }

            public void setSettingList(List<?> settingList) {
                this.settingList = settingList;
            }
        }
    }
}
