/*
 * Prices an order for a member whose payment is not limited by balance. It first sets the discount
 * to 1 when any line's type is not allowed a discount by the entity. It then branches on voucher
 * use, on whether principal covers the summed stored line prices, on pay type and on the
 * full-price prompt. With a voucher and the prompt, discountOrgPrice charges the voucher amount
 * undiscounted and discounts only the rest of the original-price part.
 */
package com.calratix.smartcitypad.payment_order.calculate;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.List;

/**
 * <p>提供会员-没有余额限制支付问题</p>
 */
public class SupportAllStrategy extends StrategyCharge {
    public SupportAllStrategy(DateSourceprovider sourceprovider) {
        super(sourceprovider);
    }

    @Override
    public double calculateTotalPrice() {

        DateSourceprovider sourceprovider = getSourceprovider();
        PayInfoEntity entity = sourceprovider.getInfoEntity();
        if (entity == null) return getZero();

        List<PayInfoEntity.InfoList> l = sourceprovider.getInfoList();
        if (CheckNull.isEmpty(l)) return getZero();

        boolean isVoucher = sourceprovider.isVoucher();
        double vouPrice = sourceprovider.getVoucherPrice();
        int payType = sourceprovider.payType();
        boolean isDiscount = sourceprovider.isDiscount();
        double discount = MathHelper.decimalFormatOne(entity.discount);

        for (PayInfoEntity.InfoList info : l) {//物品不支持打折
            // && binds tighter than ||, so this matches a goods line (purchaseType 0) without
            // supportPurchaseGoods, or a non-goods line without supportPurchaseService; one such
            // line removes the discount for the whole order.
            if (info.purchaseType == 0 && entity.supportPurchaseGoods == 0 || info.purchaseType != 0 && entity.supportPurchaseService == 0) {
                discount = 1d;
            }
        }

        // These are the stored line prices from UpdatePriceHelper; they are compared with
        // principal to tell whether the balance is enough.
        double backSalePrice = actPrice(entity.presaleInfoList);

        boolean arrivalPrice = sourceprovider.arrivalPrice();
        //没有优惠券,不控制
        if (!isVoucher) {
            return (isDiscount ? getMemberOrActPrice(l) : getMemberOrOrgPrice(l));
        }

        //优惠券(余额不足)
        if (entity.principal < backSalePrice) {
            if (payType == 0) {//余额支付
                return arrivalPrice ? discountOrgPrice(l, vouPrice, isDiscount, discount) :
                        !isDiscount ? getMemberOrOrgPrice(l) : getMemberOrActPrice(l);
            } else if (payType == 1) {//其他支付
                return isDiscount ? (arrivalPrice ? getMemberOrOrgPrice(l) : getMemberOrActPrice(l)) :
                        getMemberOrOrgPrice(l);
            } else {//其他支付类型
                return !isDiscount ? getMemberOrOrgPrice(l) : (arrivalPrice ? discountOrgPrice(l, vouPrice, isDiscount, discount) : getMemberOrActPrice(l));
            }
        } else {//优惠券(余额充足)
            //有提示
            if (sourceprovider.arrivalPrice()) {
                // With enough balance and the prompt, payType 1 gets getMemberOrOrgPrice, which
                // then means original prices, since member prices need payType 0; other pay types
                // get discountOrgPrice.
                return payType == 1 ? getMemberOrOrgPrice(l) : discountOrgPrice(l, vouPrice, isDiscount, discount);
            } else {
                return isDiscount ? getMemberOrActPrice(l) : getMemberOrOrgPrice(l);
            }
        }

    }

    //优惠券有提示时打折
    private double discountOrgPrice(List<PayInfoEntity.InfoList> l, double vouPrice, boolean isDiscount, double discount) {
        double amount = getMemberOrOrgPrice(l);
        double memberDiscount = isDiscount ? discount : 1;
        double memberPrice = getModifyAndMemberPrice(l);
        double surplusOrgPrice = amount - memberPrice/*扣除改了单价和会员支持的*/;
        // When the voucher covers the whole original-price part, memberPrice + surplusOrgPrice
        // equals amount, with no discount.
        if (vouPrice >= surplusOrgPrice) {
            //优惠券大于剩下的原价
            return memberPrice + surplusOrgPrice;
        } else {
            double v = surplusOrgPrice - vouPrice;
            // Example: amount 100, memberPrice 40, so surplus 60; voucher 20 and discount 0.9 give
            // 40 x 0.9 + 40 + 20 = 96.
            return (v < 0 ? 0 : v) * memberDiscount + memberPrice + vouPrice;
        }
    }

    //有会员价取原价,否则取现价
    private double getMemberReplaceOrgPrice(List<PayInfoEntity.InfoList> l) {
        double amount = 0;
        for (PayInfoEntity.InfoList list : l) {
            // Reverses the member rule: a line with a member price takes its original unit price,
            // and other lines take actPriceUnit.
            amount += list.modifyPrice() ? list.actPrice : (list.hasMemberPrice() ? list.orgPriceUnit * list.purchaseNum : list.actPriceUnit * list.purchaseNum);
        }
        return amount;
    }

}
