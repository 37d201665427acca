/*
 * Prices an order for a member whose buying is limited by balance, using the per-line sums in
 * StrategyCharge. It first checks whether the entity's principal covers the summed stored line
 * prices, then branches on voucher use, pay type, the full-price prompt and discount. With a
 * voucher and the prompt, the voucher amount is charged undiscounted and the member discount
 * applies only to the rest of the original-price part.
 */
package com.calratix.smartcitypad.payment_order.calculate;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.List;

/**
 * <p>余额限购时的价格策略</p>
 */
public class BalanceOnlyStrategy extends StrategyCharge {
    public BalanceOnlyStrategy(DateSourceprovider sourceprovider) {
        super(sourceprovider);
    }

    @Override
    public double calculateTotalPrice() {
        DateSourceprovider sourceprovider = getSourceprovider();
        PayInfoEntity entity = sourceprovider.getInfoEntity();
        if (entity == null) return getZero();
        List<PayInfoEntity.InfoList> infoLists = sourceprovider.getInfoList();
        if (CheckNull.isEmpty(infoLists)) return getZero();

        boolean isVoucher = sourceprovider.isVoucher();
        double voucherPrice = sourceprovider.getVoucherPrice();
        int payType = sourceprovider.payType();
        boolean isDiscount = sourceprovider.isDiscount();
        double discount = MathHelper.decimalFormatOne(entity.discount);

        boolean arrivalPrice = sourceprovider.arrivalPrice();

        // Sums each presale line's price field, which UpdatePriceHelper.update writes, or actPrice
        // for a modified line; StrategyHelper only picks this strategy when presaleInfoList is
        // non-empty.
        double actPrice = actPrice(entity.presaleInfoList);
        //余额小于应付总额,必须全款
        if (entity.principal < actPrice) {
            // When principal cannot cover that sum, every unmodified line is charged its original
            // unit price, whatever the other flags say.
            return getModifyAndOrgPrice(infoLists);
        }

        //不用优惠券一定支持
        if (!isVoucher) {
            // Without a voucher, balance payment (payType 0) with discount returns the
            // stored-price sum; any other case takes member-or-original prices.
            return payType == 0 && isDiscount ? actPrice : getMemberOrOrgPrice(infoLists);
        } else {
            //优惠券只能用余额,余额支付必须全下
            if (payType == 0) {
                //有提示了全款
                if (sourceprovider.arrivalPrice()) {
                    if (entity.supportLimitBalance == 1) {
                        return getMemberOrOrgPrice(infoLists);
                    } else {
                        double orgPrice = getMemberOrOrgPrice(infoLists);
                        double memberDiscount = isDiscount ? discount : 1;
                        double memberPrice = getModifyAndMemberPrice(infoLists);
                        double surplusOrgPrice = orgPrice - memberPrice/*扣除改了单价和会员支持的*/;
                        if (voucherPrice >= surplusOrgPrice) {
                            //优惠券大于剩下的原价
                            //改价的和用会员价
                            return arrivalPrice ? getMemberOrOrgPrice(infoLists) : getMemberOrActPrice(infoLists);
                        } else {
                            double v = surplusOrgPrice - voucherPrice;
                            // Example: orgPrice 100, memberPrice 40, so surplus 60; voucher 20 and
                            // discount 0.8 give (60 - 20) x 0.8 + 40 + 20 = 92.
                            return (v < 0 ? 0 : v) * memberDiscount + memberPrice + voucherPrice;
                        }
                    }
                } else {//有提示会员价格支付控制下单限额或全款
                    if (isDiscount) {
                        if (entity.supportLimitBalance == 0) {
                            double memberPrice = getMemberOrActPrice(infoLists);

                            double v = memberPrice - voucherPrice;
                            // Both outcomes equal memberPrice (50 with a 20 voucher: 30 + 20), so
                            // the voucher leaves this total as it is.
                            return v < 0 ? memberPrice : v + voucherPrice;
                        } else {
                            return getMemberOrOrgPrice(infoLists);
                        }
                    } else {
                        return getMemberOrOrgPrice(infoLists);
                    }
                }
            } else {//其他支付方式支持
                // With a voucher, any pay type other than 0 pays original unit prices on
                // unmodified lines.
                return getModifyAndOrgPrice(infoLists);
            }
        }
    }
}
