/*
 * Computes cashier amounts for a dining order from values read from DiningCalculationsProvider on
 * every call; nothing is cached, so each result follows the provider's current state. The subtotal
 * loops skip spokesperson, returned (modifyStatus ≥ 2) and deposit lines. They count each package
 * once per packageTimeStamp and price other lines at member or modified unit price. getShouldPrice
 * then subtracts the deposit and manual discount and applies either the spokesperson ratio or a
 * coupon. getRemainingPrice compares that payable with the amount tendered.
 */
package com.calratix.smartcitypad.cashier;

import android.text.TextUtils;

import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiningCalculations {
    private final DiningCalculationsProvider provider;

    public DiningCalculations(DiningCalculationsProvider provider) {
        this.provider = provider;
    }

    /**
     * Member price applies only when all four conditions hold: a member account exists, its
     * principal is above 0, the line's enableMemberStatus is 0, and the line is not part of a
     * package.
     */
    private boolean isMemberPrice(OrderDetailDOSEntity detailDOSEntity) {
        MemberEntity.AccountEntity accountEntity = provider.getMemberAccount();

        if (accountEntity == null) {
            return false;
        } else if (accountEntity.principal <= 0) {
            return false;
        } else if (detailDOSEntity.enableMemberStatus != 0) {
            return false;
        } else {
            return detailDOSEntity.packageId == 0;
        }
    }

    /**
     * 实付（原价）
     */
    public double getTotalAmount() {
        // A missing order yields 0, but orderDetailDOS itself must be non-null for the loop below.
        FoodOrderDetailEntity orderDetailEntity = provider.getOrderDetailEntity();

        if (orderDetailEntity == null)
            return 0;

        List<OrderDetailDOSEntity> orderDetailDOS = orderDetailEntity.orderDetailDOS;
        Map<Long, Double> packageMap = new HashMap<>();
        double totalAmount = 0;

        for (OrderDetailDOSEntity orderDetailDO : orderDetailDOS) {
            if (orderDetailDO.isSpokesperson //是否代言
                    || orderDetailDO.modifyStatus >= 2 //退菜标识
                    || orderDetailDO.stayGoodsId > 0)//是否定金
            {
                continue;
            }

            // Only the first line seen for each packageTimeStamp adds packagePrice. For example,
            // three lines of one package with price 88 add 88 once, and the other two are skipped.
            if (orderDetailDO.packageId > 0) {
                // 同一套餐只计一次
                if (packageMap.get(orderDetailDO.packageTimeStamp) == null) {
                    totalAmount = totalAmount + orderDetailDO.packagePrice;
                    packageMap.put(orderDetailDO.packageTimeStamp, orderDetailDO.packagePrice);
                }
                continue;
            }

            if (isMemberPrice(orderDetailDO)) {
                // For example, sellNum 2 at memberUnitPrice 18 adds 36.
                totalAmount += orderDetailDO.sellNum * orderDetailDO.memberUnitPrice;
            } else {
                totalAmount += orderDetailDO.sellNum * orderDetailDO.modifyPrice;
            }
        }
        return totalAmount;
    }

    /**
     * Shorthand for the payable amount with the selected coupon applied.
     */
    public double getShouldPrice() {
        return getShouldPrice(false);
    }

    /**
     * 套餐的总价
     */
    public double getPackagePrice() {
        // Unlike the other loops, this one skips nothing. put overwrites, so the packagePrice of
        // the last line seen for each timestamp is what gets summed.
        FoodOrderDetailEntity orderDetailEntity = provider.getOrderDetailEntity();

        if (orderDetailEntity == null)
            return 0;

        List<OrderDetailDOSEntity> orderDetailDOS = orderDetailEntity.orderDetailDOS;

        Map<Long, Double> packageMap = new HashMap<>();

        //统计套餐套数
        for (OrderDetailDOSEntity orderDetailDO : orderDetailDOS) {
            if (orderDetailDO.packageId > 0) {
                packageMap.put(orderDetailDO.packageTimeStamp, orderDetailDO.packagePrice);
            }
        }

        double packagePrice = 0;
        for (double price : packageMap.values()) {
            packagePrice += price;
        }

        return packagePrice;
    }

    /**
     * 实付（原价）
     */
    public double getOriginShouldPrice() {
        // Builds the same subtotal as getTotalAmount, then subtracts only the manual discount, not
        // the deposit or a coupon.
        FoodOrderDetailEntity orderDetailEntity = provider.getOrderDetailEntity();

        if (orderDetailEntity == null)
            return 0;

        List<OrderDetailDOSEntity> orderDetailDOS = orderDetailEntity.orderDetailDOS;
        Map<Long, Double> packageMap = new HashMap<>();
        double totalAmount = 0;

        for (OrderDetailDOSEntity orderDetailDO : orderDetailDOS) {
            if (orderDetailDO.isSpokesperson //是否代言
                    || orderDetailDO.modifyStatus >= 2 //退菜标识
                    || orderDetailDO.stayGoodsId > 0)//是否定金
            {
                continue;
            }

            if (orderDetailDO.packageId > 0) {
                // 同一套餐只计一次
                if (packageMap.get(orderDetailDO.packageTimeStamp) == null) {
                    totalAmount = totalAmount + orderDetailDO.packagePrice;
                    packageMap.put(orderDetailDO.packageTimeStamp, orderDetailDO.packagePrice);
                }
                continue;
            }

            if (isMemberPrice(orderDetailDO)) {
                totalAmount += orderDetailDO.sellNum * orderDetailDO.memberUnitPrice;
            } else {
                totalAmount += orderDetailDO.sellNum * orderDetailDO.modifyPrice;
            }
        }

        double discountedPrice = SafeObject.parseDouble(provider.getDiscountedPrice());
        // BigDecimal.valueOf keeps the decimal digits of each double, so 100.1 minus 0.3 gives
        // 99.8. The result is floored at 0.
        return Math.max(0, BigDecimal.valueOf(totalAmount).subtract(BigDecimal.valueOf(discountedPrice)).doubleValue());
    }

    /**
     * 订单优惠价格（优惠券
     */
    public double getMemberDeductionPrice() {
        // The payable before any coupon is the most a coupon can take off.
        double maxOff = getShouldPrice(true);
        MemberEntity.CouponEntity couponEntity = provider.getCouponEntity();
        if (couponEntity == null)
            return maxOff;

        //代金券
        if (TextUtils.equals("01", couponEntity.couponType)) {
            // For a voucher, the amount is capped by maxOff; with maxOff 30 and amount 50, the
            // result is 30.
            return Math.min(maxOff, couponEntity.amount);
        } else if (TextUtils.equals("02", couponEntity.couponType)) {//折扣券
            // A discount coupon takes useRatio of maxOff, capped by availablBalance and by maxOff.
            // With maxOff 200, ratio 0.1 and balance 15, the result is min(200, min(15, 20)) = 15.
            // A ratio of exactly 1.0 uses the balance alone.
            if (couponEntity.useRatio != 1.0) {
                double off = couponEntity.useRatio * maxOff;
                return Math.min(maxOff, Math.min(couponEntity.availablBalance, off));
            } else {
                return Math.min(maxOff, couponEntity.availablBalance);
            }
        }
        // A coupon type other than "01" or "02" returns maxOff unchanged.
        return maxOff;
    }

    /**
     * 余付（找零）
     */
    public double getRemainingPrice() {
        // 应收
        double shouldPrice = getShouldPrice();

        // The result is tendered minus payable. Combined payment takes the tendered amount from
        // getCombinedPrice, and other types parse the input text. For example, input "100" against
        // a payable of 86.5 gives 13.5 in change; a negative result means money is still owed.
        if (provider.getPayType() == FoodPayTypeMenu.COMBINED_PAYMENT) { // 组合付款
            return BigDecimal.valueOf(provider.getCombinedPrice())
                    .subtract(BigDecimal.valueOf(shouldPrice))
                    .doubleValue();
        } else {
            double inputPrice = SafeObject.parseDouble(provider.getInputPrice());
            return BigDecimal.valueOf(inputPrice)
                    .subtract(BigDecimal.valueOf(shouldPrice))
                    .doubleValue();
        }
    }

    /**
     * Same as getRemainingPrice except that combined payment reads getCombinedPriceIgnoreMember.
     * That defaults to 0, which gives minus the payable unless the provider overrides it.
     */
    public double getRemainingPriceIgnoreMember() {
        // 应收
        double shouldPrice = getShouldPrice();

        if (provider.getPayType() == FoodPayTypeMenu.COMBINED_PAYMENT) { // 组合付款
            return BigDecimal.valueOf(provider.getCombinedPriceIgnoreMember())
                    .subtract(BigDecimal.valueOf(shouldPrice))
                    .doubleValue();
        } else {
            double inputPrice = SafeObject.parseDouble(provider.getInputPrice());
            return BigDecimal.valueOf(inputPrice)
                    .subtract(BigDecimal.valueOf(shouldPrice))
                    .doubleValue();
        }
    }

    /**
     * 实际应付
     *
     * @param ignoreCoupon 为 true 时不扣去优惠券，便于获取规定范围内的优惠券
     */
    public double getShouldPrice(boolean ignoreCoupon) {
        // The subtotal is built as in getTotalAmount; the deductions below are applied in a fixed
        // order.
        FoodOrderDetailEntity orderDetailEntity = provider.getOrderDetailEntity();

        if (orderDetailEntity == null)
            return 0;

        List<OrderDetailDOSEntity> orderDetailDOS = orderDetailEntity.orderDetailDOS;
        Map<Long, Double> packageMap = new HashMap<>();
        double totalAmount = 0;

        for (OrderDetailDOSEntity orderDetailDO : orderDetailDOS) {
            if (orderDetailDO.isSpokesperson //是否代言
                    || orderDetailDO.modifyStatus >= 2 //退菜标识
                    || orderDetailDO.stayGoodsId > 0)//是否定金
            {
                continue;
            }

            if (orderDetailDO.packageId > 0) {
                // 同一套餐只计一次
                if (packageMap.get(orderDetailDO.packageTimeStamp) == null) {
                    totalAmount = totalAmount + orderDetailDO.packagePrice;
                    packageMap.put(orderDetailDO.packageTimeStamp, orderDetailDO.packagePrice);
                }
                continue;
            }

            if (isMemberPrice(orderDetailDO)) {
                totalAmount += orderDetailDO.sellNum * orderDetailDO.memberUnitPrice;
            } else {
                totalAmount += orderDetailDO.sellNum * orderDetailDO.modifyPrice;
            }
        }

        double discountedPrice = SafeObject.parseDouble(provider.getDiscountedPrice());
        double depositMoney = provider.getDepositMoney();

        // The deposit and discount come off before any coupon, so a discount coupon's ratio
        // applies to the reduced amount. The total may go negative here and is floored only at the
        // end.
        totalAmount = totalAmount - depositMoney - discountedPrice;

        //代言账户逻辑
        SpokespersonEntity spokespersonEntity = provider.getSpokespersonEntity();
        // When a spokesperson entity exists, coupons are ignored entirely. The ratio applies only
        // when spokesmanPreMethod is 1, and beneficiary is read as a percentage: with 80, a total
        // of 200 becomes 160.
        if (spokespersonEntity != null) {
            //是否是代言账户 1是 0否
            if (spokespersonEntity.spokesmanPreMethod == 1) {
                totalAmount *= spokespersonEntity.beneficiary / 100.0;
            }

        } else {
            MemberEntity.CouponEntity couponEntity = provider.getCouponEntity();
            // ignoreCoupon skips this block, which is how getMemberDeductionPrice gets the payable
            // before the coupon.
            if (couponEntity != null && !ignoreCoupon) {
                String couponType = couponEntity.couponType;
                //代金券
                if (TextUtils.equals("01", couponType)) {
                    totalAmount = totalAmount - couponEntity.amount;
                } else if (TextUtils.equals("02", couponType)) {
                    double off;
                    //折扣券
                    if (couponEntity.useRatio != 1.0) {
                        // For example, a total of 200 with ratio 0.1 and balance 15 gives min(20,
                        // 15) = 15 off, leaving 185.
                        off = Math.min(totalAmount * couponEntity.useRatio, couponEntity.availablBalance);
                    } else {
                        off = couponEntity.availablBalance;
                    }
                    totalAmount = totalAmount - off;
                }
            }
        }

        // The total is rounded by formatting it with MathHelper.decimalFormat and parsing it back,
        // then floored at 0.
        return Math.max(0, SafeObject.parseDouble(MathHelper.decimalFormat(Double.valueOf(totalAmount))));
    }

    /**
     * 订单总价格
     */
    public String getTotalPrice() {
        // 订单
        FoodOrderDetailEntity orderDetailEntity = provider.getOrderDetailEntity();

        if (orderDetailEntity == null)
            return "0.00";

        // This reports the order's actualPay as stored rather than a sum of its lines, and "0.00"
        // when there is no order.
        return MathHelper.decimalFormat(orderDetailEntity.actualPay);
    }
}
