/*
 * Unit tests check `DiningCalculations`, which reads all its inputs through the
 * `DiningCalculationsProvider` interface. The `State` class implements that interface with plain
 * fields. The tests change those fields after the calculator is built, and the results follow each
 * change, so the calculator reads the provider on each call. Each test sets up its rows, then
 * changes one input at a time and asserts the derived totals.
 */
package com.calratix.smartcitypad.cashier;

import static org.junit.Assert.assertEquals;

import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The checkout's money rules (totals, member price, deposit, coupons, change). */
@RunWith(RobolectricTestRunner.class)
public class DiningCalculationsTest {

    /** The checkout's state, as NewFoodPayContainerView hands it over. */
    private static class State implements DiningCalculationsProvider {
        /**
         * The order starts with an empty row list, filled through `dish`.
         */
        FoodOrderDetailEntity order = new FoodOrderDetailEntity();
        /**
         * Fields left unset read as null or 0. The pay type defaults to cash, so the input price
         * decides change unless a test switches it.
         */
        MemberEntity.CouponEntity coupon;
        MemberEntity.AccountEntity account;
        SpokespersonEntity spokesperson;
        String discounted;
        double deposit;
        FoodPayTypeMenu payType = FoodPayTypeMenu.CASH;
        String input;
        double combined;

        State() {
            order.orderDetailDOS = new ArrayList<>();
        }

        /**
         * `dish` adds a row with count, price and member unit price, and returns the row so a test
         * can set further fields on it.
         */
        OrderDetailDOSEntity dish(int num, double price, double memberPrice) {
            OrderDetailDOSEntity d = new OrderDetailDOSEntity();
            d.sellNum = num;
            d.modifyPrice = price;
            d.memberUnitPrice = memberPrice;
            order.orderDetailDOS.add(d);
            return d;
        }

        /**
         * Each getter returns the current field value, which is how changes between asserts reach
         * the calculator.
         */
        public MemberEntity.CouponEntity getCouponEntity() { return coupon; }
        public String getDiscountedPrice() { return discounted; }
        public double getDepositMoney() { return deposit; }
        public SpokespersonEntity getSpokespersonEntity() { return spokesperson; }
        public FoodOrderDetailEntity getOrderDetailEntity() { return order; }
        public MemberEntity.AccountEntity getMemberAccount() { return account; }
        public FoodPayTypeMenu getPayType() { return payType; }
        public String getInputPrice() { return input; }
        public double getCombinedPrice() { return combined; }
    }

    /**
     * `coupon` builds a coupon from its type, fixed amount, use ratio and available balance.
     */
    private static MemberEntity.CouponEntity coupon(String type, double amount, double ratio, double balance) {
        MemberEntity.CouponEntity c = new MemberEntity.CouponEntity();
        c.couponType = type;
        c.amount = amount;
        c.useRatio = ratio;
        c.availablBalance = balance;
        return c;
    }

    @Test
    public void totalCountsEachPackageOnceAndSkipsReturnedGiftAndDepositRows() {
        State s = new State();
        s.dish(2, 30, 25);                       // 60
        s.dish(1, 50, 40).modifyStatus = 2;      // returned
        s.dish(1, 20, 20).isSpokesperson = true; // given
        s.dish(1, 99, 99).stayGoodsId = 7;       // deposit goods
        for (int i = 0; i < 2; i++) {            // one package of two rows: 88 once
            OrderDetailDOSEntity row = s.dish(1, 10, 10);
            row.packageId = 3;
            row.packagePrice = 88;
            row.packageTimeStamp = 1000L;
        }
        DiningCalculations c = new DiningCalculations(s);
        // 60 + 88 = 148.
        assertEquals(148, c.getTotalAmount(), 0.001);
        assertEquals(88, c.getPackagePrice(), 0.001);

        // member price only with a funded account, and never for packages
        s.account = new MemberEntity.AccountEntity();
        // An account with no principal does not switch to member prices.
        s.account.principal = 0;
        assertEquals(148, c.getTotalAmount(), 0.001);
        s.account.principal = 100;
        // With principal, the dish counts at its member price: 2 × 25 + 88 = 138, while the
        // package stays at 88.
        assertEquals(138, c.getTotalAmount(), 0.001);
    }

    @Test
    public void shouldPriceTakesDepositDiscountAndCouponsAndNeverGoesBelowZero() {
        State s = new State();
        s.dish(2, 50, 50); // 100
        DiningCalculations c = new DiningCalculations(s);
        s.deposit = 10;
        s.discounted = "5.5"; // round-off / discount
        // 100 − 10 deposit − 5.5 discount = 84.5. The origin price of 94.5 matches 100 − 5.5, with
        // the deposit left out.
        assertEquals(84.5, c.getShouldPrice(), 0.001);
        assertEquals(94.5, c.getOriginShouldPrice(), 0.001);

        s.coupon = coupon("01", 20, 0, 0); // voucher
        // 84.5 − 20 = 64.5. Passing `true` leaves the coupon out, giving 84.5.
        assertEquals(64.5, c.getShouldPrice(), 0.001);
        assertEquals(84.5, c.getShouldPrice(true), 0.001);
        assertEquals(20, c.getMemberDeductionPrice(), 0.001);

        s.coupon = coupon("02", 0, 0.1, 5); // 10% off, capped by its balance of 5
        // 10% of 84.5 is 8.45, which the balance of 5 caps, so 84.5 − 5 = 79.5.
        assertEquals(79.5, c.getShouldPrice(), 0.001);
        assertEquals(5, c.getMemberDeductionPrice(), 0.001);

        s.coupon = coupon("01", 500, 0, 0);
        // A voucher larger than the bill gives 0, not a negative price.
        assertEquals(0, c.getShouldPrice(), 0.001);

        // a spokesperson account pays its share and ignores the coupon
        s.spokesperson = new SpokespersonEntity();
        // With `spokesmanPreMethod` 1 and a `beneficiary` of 50, 84.5 × 50% = 42.25.
        s.spokesperson.spokesmanPreMethod = 1;
        s.spokesperson.beneficiary = 50;
        assertEquals(42.25, c.getShouldPrice(), 0.001);
    }

    @Test
    public void changeFollowsTheCashInputOrTheCombinedSum() {
        State s = new State();
        s.dish(1, 86.5, 86.5);
        DiningCalculations c = new DiningCalculations(s);
        s.input = "100";
        // With cash, change is input minus bill: 100 − 86.5 = 13.5.
        assertEquals(13.5, c.getRemainingPrice(), 0.001);
        s.payType = FoodPayTypeMenu.COMBINED_PAYMENT;
        s.combined = 80;
        // With combined payment, the combined sum replaces the input: 80 − 86.5 = −6.5.
        assertEquals(-6.5, c.getRemainingPrice(), 0.001);
        // The same state gives −86.5 here, which is the whole bill negated.
        assertEquals(-86.5, c.getRemainingPriceIgnoreMember(), 0.001);
        // A calculator over an empty provider returns 0 rather than failing.
        assertEquals(0, new DiningCalculations(new EmptyDiningCalculationsProvider(null)).getShouldPrice(), 0.001);
    }
}
