/*
 * Writes each order line's price field, the per-line amount that StrategyCharge.actPrice later
 * sums and compares with the member's principal. update sends non-members to a plain
 * original-price rule and sends members on by the entity's supportLimitBalance. It reads pay type,
 * voucher, discount and the full-price prompt from the provider on each call. A modified line gets
 * its actPrice in every branch, so only unmodified lines depend on these flags. A line that never
 * passes through update keeps whatever price it held, and actPrice sums that value.
 */
package com.calratix.smartcitypad.payment_order.calculate;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.ArrayList;

/**
 * <p>更新单价</p>
 */
public class UpdatePriceHelper {
    /** 只更新会员和现价之间的单价 */
    public static void update(PayInfoEntity.InfoList infoList, DateSourceprovider sourceprovider) {
        // Non-members bypass every flag; members go through the balance-limit split.
        if (sourceprovider.isMember()) {
            updateWithMember(infoList, sourceprovider);
        } else {
            updatePrice(infoList, sourceprovider);
        }
    }

    private static void updatePrice(PayInfoEntity.InfoList infoList, DateSourceprovider sourceprovider) {
        boolean modifyPrice = infoList.modifyPrice();
        // Non-members ignore pay type, voucher and discount. An unchanged line is orgPriceUnit
        // times quantity, as in the original-price total that they pay.
        infoList.price = modifyPrice ? infoList.actPrice : (infoList.orgPriceUnit * infoList.purchaseNum);
    }

    private static void updateWithMember(PayInfoEntity.InfoList infoList, DateSourceprovider sourceprovider) {

        // getInfoEntity must not be null here, since it is dereferenced without a check.
        PayInfoEntity infoEntity = sourceprovider.getInfoEntity();
        if (infoEntity.supportLimitBalance == 1) {//受限制
            updateWithLimitBalance(infoList, sourceprovider);

        } else {//不受限制
            updateSupportAll(infoList, sourceprovider);

        }
    }


    //不受限制
    private static void updateSupportAll(PayInfoEntity.InfoList infoList, DateSourceprovider sourceprovider) {
        int payType = sourceprovider.payType();
        boolean isVoucher = sourceprovider.isVoucher();
        boolean isDiscount = sourceprovider.isDiscount();
        boolean arrivalPrice = sourceprovider.arrivalPrice();
        if (infoList.modifyPrice()) {
            infoList.price = infoList.actPrice;
        } else {
            // With discount on, the result is actPriceUnit x quantity unless there is a voucher,
            // the prompt and payType 1, which take orgPriceUnit; e.g. units 10 and 12 with
            // quantity 3 give 30 or 36.
            if (isDiscount) {//打折
                if (isVoucher) {
                    if (arrivalPrice) {
                        if (payType == 1) {
                            infoList.price = infoList.orgPriceUnit * infoList.purchaseNum;
                        } else if (payType == 0) {
                            infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                        } else {//防止有其它类型支付
                            infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                        }
                    } else {
                        infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                    }
                } else {
                    infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                }
            } else {//不打折
                // Discount off with a voucher: member-priced lines take actPriceUnit and others
                // take orgPriceUnit, with or without the prompt.
                if (isVoucher) {
                    if (arrivalPrice) {
                        if (infoList.hasMemberPrice()) {
                            infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                        } else {
                            infoList.price = infoList.orgPriceUnit * infoList.purchaseNum;
                        }
                    } else {
                        if (infoList.hasMemberPrice()) {
                            infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                        } else {
                            infoList.price = infoList.orgPriceUnit * infoList.purchaseNum;
                        }
                    }
                } else {
                    // With neither voucher nor discount, both branches write actPriceUnit x
                    // quantity.
                    if (infoList.hasMemberPrice()) {
                        infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                    } else {
                        infoList.price = infoList.actPriceUnit * infoList.purchaseNum;
                    }
                }
            }
        }
    }

    //计算现价总价(改价的取改后价格)
    private static double getAmount(PayInfoEntity infoEntity) {
        ArrayList<PayInfoEntity.InfoList> presaleInfoList = infoEntity.presaleInfoList;
        // An empty presale list gives 0; unmodified lines follow the same rule as
        // StrategyHelper.getActPrice.
        if (CheckNull.isEmpty(presaleInfoList)) return 0;
        double amount = 0;
        for (PayInfoEntity.InfoList infoList : presaleInfoList) {
            boolean modifyPrice = infoList.modifyPrice();
            amount += modifyPrice ? infoList.actPrice : infoList.actPriceUnit * infoList.purchaseNum;
        }
        return amount;
    }
    /** 计算商品总价 */
    private static double getTotalPrice(PayInfoEntity infoEntity) {
        ArrayList<PayInfoEntity.InfoList> presaleInfoList = infoEntity.presaleInfoList;
        if (CheckNull.isEmpty(presaleInfoList)) return 0;
        double price = 0;

        for (PayInfoEntity.InfoList infoList : presaleInfoList) {
            boolean modifyPrice = infoList.modifyPrice();
            // The unit is actPriceUnit where a member price exists, otherwise orgPriceUnit,
            // whatever the pay type or flags.
            price += modifyPrice ? infoList.actPrice : (infoList.hasMemberPrice() ? infoList.actPriceUnit : infoList.orgPriceUnit) * infoList.purchaseNum;
        }
        return price;
    }


    private static void updateWithLimitBalance(PayInfoEntity.InfoList infoList, DateSourceprovider sourceprovider) {
        PayInfoEntity infoEntity = sourceprovider.getInfoEntity();
        int payType = sourceprovider.payType();
        boolean isVoucher = sourceprovider.isVoucher();
        boolean isDiscount = sourceprovider.isDiscount();
        boolean arrivalPrice = sourceprovider.arrivalPrice();

        if (infoList.modifyPrice()) {
            infoList.price = infoList.actPrice;
        } else {//没有改原价
            if (infoList.hasMemberPrice()) {
                // Member-priced lines get the member unit only for balance payment; e.g. units 8
                // and 10 with quantity 2 give 16 for payType 0 and 20 for any other pay type.
                infoList.price = (payType == 0 ? infoList.actPriceUnit : infoList.orgPriceUnit) * infoList.purchaseNum;
            } else {
                // Lines without a member price keep the original unit price when a voucher is used
                // and supportLimitBalance is 1.
                if (infoEntity.supportLimitBalance == 1 && isVoucher) {
                    /*没有会员价格*/
                    infoList.price = infoList.orgPriceUnit * infoList.purchaseNum;

                } else if (infoEntity.supportLimitBalance == 0 && isVoucher) {
                    /*没有会员价格*/
                    if (arrivalPrice) {
                        infoList.price = infoList.orgPriceUnit * infoList.purchaseNum;
                    } else {
                        // Without the prompt, actPriceUnit applies only to balance payment with
                        // discount.
                        infoList.price = (payType == 0 && isDiscount ? infoList.actPriceUnit : infoList.orgPriceUnit) * infoList.purchaseNum;
                    }

                } else {
                    // This branch runs without a voucher, or with a voucher when
                    // supportLimitBalance is neither 0 nor 1; in that last case price keeps its
                    // previous value.
                    if (!isVoucher) {
                        infoList.price = (payType == 0 && isDiscount ? infoList.actPriceUnit : infoList.orgPriceUnit) * infoList.purchaseNum;
                    }
                }
            }
        }
    }
}
