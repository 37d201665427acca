/*
 * Works out the price a member pays for one order line and writes it into an XhRepastOrderInfo.
 * Each of the three public entry points, one for goods and two for services, shows a progress
 * dialog and asks the server for member grade prices. The success callback then picks among a
 * business-circle card discount, the member grade price, a percentage discount and the original
 * price, using the caller's support flags and the balance limit. It stores the unit price,
 * remembered price and line total, sets the consumer name, and updates the order in the local
 * database if it is already stored there. The static mbusinessId, set through setbusinessId,
 * steers every call and must be set before an entry point runs.
 */
package com.calratix.smartcitypad.commonactivity;

import android.content.Context;

import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.DiacountEvent;
import com.calratix.smartcitypad.entity.GoodsMemberGradePriceBean;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.entity.ServiceGradePriceBean;
import com.calratix.smartcitypad.entity.XhGoodsListBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless apart from mbusinessId: every entry point is static and works only on the
 * XhRepastOrderInfo it is given, so concurrent calls on different order lines share nothing but
 * that one field.
 */
public class ChangePriceNet {

    /**
     * Chooses between the grade-price tree and the discount-or-original tree in all three
     * callbacks. The test is only "!= 0", so the starting value -1 behaves like any nonzero id:
     * until setbusinessId(0) is called, a non-empty grade price from the server is always
     * preferred.
     */
    private static int mbusinessId = -1;

    /**
     * @param changePrice 换价
     */
    public static void initSaleMoney(final List<XhGoodsListBean> xhGoodsListBeans, final XhRepastOrderInfo xhRepastOrderInfo, final String price, final int changePrice, final double principal, final int BusinessId, final double diacount, final int supportPurchaseGoods, final int supportLimitBalance, final String MemberName, Context context, final int isModify, final String actPay, final int isBussidistrictCard, final int status) {
        // Only covers the synchronous part: showing the dialog, reading Constant's user and shop,
        // and building and starting the request. Exceptions thrown later in onSuccess are handled
        // by that callback's own catch.
        try {
            // Must be matched by Progress.dismiss(). Both onSuccess and onFailure call it. If an
            // exception is thrown after this line but before the callback is registered, the outer
            // catch only logs it and nothing here dismisses the dialog.
            Progress.show(context);
            // Sends the merchant id, the BusinessId parameter as a string, the goods list, the
            // card flag and the shop id. The BusinessId parameter is only sent in the request;
            // branch selection below reads the static mbusinessId instead.
            MyApiWrapper.getInstance()
                    .goodsMemberGradePrice(Constant.getUser().getMerchantId() + "", BusinessId + "", xhGoodsListBeans, isBussidistrictCard, Constant.getShopInfo().getId())
                    .execute(new BeanCallback<GoodsMemberGradePriceBean>() {
                        //请求成功或失败均结束刷新动画
                        @Override
                        protected void onSuccess(GoodsMemberGradePriceBean response, int id) {
                            // Every pricing branch below parses strings with Double.parseDouble
                            // and reads list element 0. A non-numeric or null price, an empty
                            // grade-price list, or a null actPay throws, and the catch at the end
                            // turns any of these into a log line and a toast.
                            try {
                                // Dismissed before any price work, so the dialog closes even when
                                // parsing later fails.
                                Progress.dismiss();
                                // With no data object, none of the price fields are touched. In
                                // this method alone, the consumer name and database update after
                                // this block still run, because they sit outside the check.
                                if (response.getData() != null) {
                                    GoodsMemberGradePriceBean.DataBean data = response.getData();
                                    // Only element 0 of this list is ever read. The server is
                                    // expected to return at least one entry for the requested
                                    // goods.
                                    List<GoodsMemberGradePriceBean.DataBean.MemberGradePriceListBean> memberGradePriceList = data.getMemberGradePriceList();
                                    //商圈卡享受折扣时按折扣价，否则按会员等级价，没有等级价时按折扣或原价
                                    if (isBussidistrictCard == 1 && status == 1) {
                                        // Reads the same list as memberGradePriceList. When the
                                        // server flags element 0 as a discount item, the card
                                        // discount wins over any grade price and the support flags
                                        // and balance limit are not checked at all.
                                        if (data.getMemberGradePriceList().get(0).getIsDisccount() == 1) {
                                            // Posts code 2 on the shared EventBus before the
                                            // fields are written. Subscribers elsewhere react to
                                            // it; this class only sends it.
                                            EventBus.getDefault().post(new DiacountEvent(2));
                                            // diacount is a double, so this is floating division:
                                            // diacount 85 gives v = 0.85, 100 gives 1.0 (no
                                            // change), 0 gives 0 (free). An integer type would
                                            // have turned 85 / 100 into 0.
                                            double v = diacount / 100;
                                            // When changePrice is 1, the line total is unit price
                                            // times the order's count. Otherwise the total is set
                                            // to the single unit price. The same split repeats in
                                            // every branch of this method.
                                            if (changePrice == 1) {
                                                // Unit price and remembered price get the same
                                                // value: price "20" with v 0.85 gives 17.0, passed
                                                // through StringUtils.twoDecimal before it is
                                                // stored.
                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                // A modified order with a non-empty actPay keeps the
                                                // amount the caller already agreed. actPay is stored
                                                // verbatim as the total and no price math is done
                                                // for it. The unit fields above are still
                                                // recalculated.
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    // Example: price "20", v 0.85, count 3 gives 20 *
                                                    // 0.85 * 3 = 51.0, which goes through twoDecimal.
                                                    // The discount is applied per unit before
                                                    // multiplying.
                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                }
                                            } else {
                                                // Same unit values as the count branch. Only the
                                                // total differs: it stays equal to one discounted
                                                // unit.
                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    // Single-unit total: price "20", v 0.85 gives 17.0,
                                                    // the same value as the unit price above.
                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                }
                                            }
                                        } else {
                                            // Element 0's grade price for a card holder whose item
                                            // is not flagged as a discount item. An empty string
                                            // means no grade price exists and sends control to the
                                            // discount-or-original tree further down.
                                            String goodsMemberGradePrice = memberGradePriceList.get(0).getGoodsMemberGradePrice();
                                            // isEmpty throws on a null grade price, which the
                                            // catch reports as a price failure. Only the empty
                                            // string selects the fallback branch.
                                            if (!goodsMemberGradePrice.isEmpty()) {
                                                // The nonzero-id tree uses the server's grade price.
                                                // With mbusinessId 0 the grade price is ignored even
                                                // though it exists, and the percentage discount
                                                // rules apply instead.
                                                if (mbusinessId != 0) {
                                                    // Only the value 1 turns on the balance check. Any
                                                    // other value, including 0, applies the grade price
                                                    // unconditionally in the else branch.
                                                    if (supportLimitBalance == 1) {
                                                        // Compares one unit's grade price, not the line
                                                        // total, with principal. Equal counts as affordable:
                                                        // grade "30" with principal 30.0 passes, while grade
                                                        // "45" with principal 40.0 falls to the original
                                                        // price.
                                                        if (Double.parseDouble(goodsMemberGradePrice) <= principal) {
                                                            // Code 2 is posted whenever a grade price or card
                                                            // discount is applied in this method.
                                                            EventBus.getDefault().post(new DiacountEvent(2));
                                                            if (changePrice == 1) {
                                                                // The grade price string is stored as received,
                                                                // without twoDecimal, so its format is whatever the
                                                                // server sent.
                                                                xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                                xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // The total is built with Java's double-to-string
                                                                    // conversion, not twoDecimal: grade "18" times count
                                                                    // 3 gives 54.0, stored as "54.0".
                                                                    xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(goodsMemberGradePrice) * xhRepastOrderInfo.getCount() + "");
                                                                }
                                                            } else {
                                                                // Without the count rule, both unit price and total
                                                                // take the raw grade price string.
                                                                xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // Single-unit total equals the grade price string
                                                                    // exactly as received.
                                                                    xhRepastOrderInfo.setSjTotalMoney(goodsMemberGradePrice);
                                                                }
                                                                // Set after the total here, while the count branch
                                                                // sets it first. The order makes no difference
                                                                // because each setter writes a separate field.
                                                                xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                            }
                                                        } else {
                                                            // Code 3 marks that the grade price exceeded the
                                                            // balance, so the line falls back to the original,
                                                            // undiscounted price.
                                                            EventBus.getDefault().post(new DiacountEvent(3));
                                                            if (changePrice == 1) {
                                                                // No discount factor on this path: price "45" is
                                                                // parsed and passed through twoDecimal unchanged in
                                                                // value.
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // Original price times count: price "45", count 2
                                                                    // gives 90.0 before twoDecimal.
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                // Same original price as the count branch. Only the
                                                                // total calculation differs.
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // Total is one original unit, formatted the same way
                                                                    // as the unit price.
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                }
                                                            }

                                                        }
                                                    } else {
                                                        // Reached when supportLimitBalance is anything but
                                                        // 1. Code 2 is posted and the grade price applies
                                                        // without comparing it to principal.
                                                        EventBus.getDefault().post(new DiacountEvent(2));
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                            xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                // Same total rule as the balance-checked path: grade
                                                                // "12.5", count 4 gives "50.0" through string
                                                                // concatenation.
                                                                xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(goodsMemberGradePrice) * xhRepastOrderInfo.getCount() + "");
                                                            }
                                                        } else {
                                                            // Unit and total both take the grade string. The
                                                            // remembered price is set last; the order has no
                                                            // effect.
                                                            xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(goodsMemberGradePrice);
                                                            }
                                                            xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                        }
                                                    }
                                                } else {
                                                    // With mbusinessId 0, the grade price is ignored.
                                                    // supportPurchaseGoods 1 allows the percentage
                                                    // discount and 0 forces the original price. Any
                                                    // other value matches neither branch, and the three
                                                    // price fields keep whatever they held before.
                                                    if (supportPurchaseGoods == 1) {
                                                        if (supportLimitBalance == 1) {
                                                            // The balance check here uses the undiscounted unit
                                                            // price, not the discounted one. With price "50",
                                                            // principal 45 and diacount 80, the 40.0 discounted
                                                            // price would fit, but the test fails and the
                                                            // original price is used.
                                                            if (Double.parseDouble(price) <= principal) {
                                                                // No event is posted when the percentage discount
                                                                // applies on this path, unlike the grade-price paths
                                                                // which post code 2.
                                                                double v = diacount / 100;
                                                                if (changePrice == 1) {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        // Discounted line total: price "10", diacount 90,
                                                                        // count 5 gives 10 * 0.9 * 5 = 45.0, passed to
                                                                        // twoDecimal.
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                    }
                                                                } else {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        // Single-unit discounted total: price "10", diacount
                                                                        // 90 gives 9.0.
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    }
                                                                }
                                                            } else {
                                                                // Code 3 is posted and the original price is kept,
                                                                // because one undiscounted unit exceeds principal.
                                                                EventBus.getDefault().post(new DiacountEvent(3));
                                                                if (changePrice == 1) {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        // Original price times count: price "50", count 2
                                                                        // gives 100.0 before twoDecimal.
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                    }
                                                                } else {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    }
                                                                }
                                                            }
                                                        } else if (supportLimitBalance == 0) {
                                                            // supportLimitBalance 0 skips the balance test and
                                                            // always discounts. A value other than 0 or 1
                                                            // matches neither branch and leaves the fields
                                                            // untouched.
                                                            double v = diacount / 100;
                                                            if (changePrice == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // For example, price "8", diacount 75, count 4 gives
                                                                    // 8 * 0.75 * 4 = 24.0.
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                }
                                                            }

                                                        }
                                                    } else if (supportPurchaseGoods == 0) {
                                                        // Discounts are not allowed, so the original price
                                                        // is used. No event is posted on this path.
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                // Original price times count: price "6.5", count 3
                                                                // gives 19.5 before twoDecimal.
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Reached when the card holder's item has an empty
                                                // grade price. From here the flow matches the
                                                // mbusinessId 0 tree above: discount by
                                                // supportPurchaseGoods and supportLimitBalance, or
                                                // the original price.
                                                if (supportPurchaseGoods == 1) {
                                                    if (supportLimitBalance == 1) {
                                                        // Same test as before: the undiscounted unit price
                                                        // must not exceed principal, so price "30" with
                                                        // principal 30.0 still qualifies for the discount.
                                                        if (Double.parseDouble(price) <= principal) {
                                                            double v = diacount / 100;
                                                            if (changePrice == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                }
                                                            }
                                                        } else {
                                                            // The balance test failed, so code 3 is posted and
                                                            // the original price is used for the unit, the
                                                            // remembered price and the total.
                                                            EventBus.getDefault().post(new DiacountEvent(3));
                                                            if (changePrice == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                }
                                                            }

                                                        }
                                                    } else if (supportLimitBalance == 0) {
                                                        // No balance limit applies here, so the discount
                                                        // factor from diacount always applies. diacount 100
                                                        // leaves the price unchanged, but it still passes
                                                        // through twoDecimal.
                                                        double v = diacount / 100;
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            }
                                                        }
                                                    }
                                                } else if (supportPurchaseGoods == 0) {
                                                    // supportPurchaseGoods 0 uses the original price
                                                    // whatever diacount says.
                                                    if (changePrice == 1) {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Non-card customers, or a card whose status is not 1,
                                        // reach this branch. It repeats the card holder's
                                        // non-discount tree line for line, so any change to one
                                        // tree has to be made in the other as well.
                                        String goodsMemberGradePrice = memberGradePriceList.get(0).getGoodsMemberGradePrice();
                                        // Same empty-string test as in the card tree. An empty
                                        // grade price drops to the discount-or-original rules, and
                                        // a null one throws into the catch.
                                        if (!goodsMemberGradePrice.isEmpty()) {
                                            // The static id from setbusinessId decides again:
                                            // nonzero, including the initial -1, means the grade
                                            // price is used.
                                            if (mbusinessId != 0) {
                                                // Only 1 enables the balance comparison for the
                                                // grade price. Every other value goes to the
                                                // unconditional grade-price branch.
                                                if (supportLimitBalance == 1) {
                                                    // Per-unit comparison: grade "25", principal 20.0
                                                    // fails and falls back to the original price with
                                                    // code 3, even if the card balance could cover it
                                                    // partly.
                                                    if (Double.parseDouble(goodsMemberGradePrice) <= principal) {
                                                        EventBus.getDefault().post(new DiacountEvent(2));
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                            xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                // Total via concatenation: grade "7" times count 3
                                                                // gives "21.0", not formatted by twoDecimal.
                                                                xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(goodsMemberGradePrice) * xhRepastOrderInfo.getCount() + "");
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(goodsMemberGradePrice);
                                                            }
                                                            xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                        }
                                                    } else {
                                                        // The grade price is over the balance, so the
                                                        // original price is used for all three fields and
                                                        // code 3 is posted.
                                                        EventBus.getDefault().post(new DiacountEvent(3));
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            }
                                                        }

                                                    }
                                                } else {
                                                    // Grade price without any balance check. Code 2 is
                                                    // posted just as in the checked path.
                                                    EventBus.getDefault().post(new DiacountEvent(2));
                                                    if (changePrice == 1) {
                                                        xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                        xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(goodsMemberGradePrice) * xhRepastOrderInfo.getCount() + "");
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setSjMoney(goodsMemberGradePrice);
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(goodsMemberGradePrice);
                                                        }
                                                        xhRepastOrderInfo.setRemberSjMoeny(goodsMemberGradePrice);
                                                    }
                                                }
                                            } else {
                                                // The grade price is ignored because mbusinessId is
                                                // 0. Discount eligibility now depends only on
                                                // supportPurchaseGoods and supportLimitBalance.
                                                if (supportPurchaseGoods == 1) {
                                                    if (supportLimitBalance == 1) {
                                                        // The affordability test uses the original price.
                                                        // Price "15" with principal 14.99 fails, so the line
                                                        // keeps 15 and code 3 is posted.
                                                        if (Double.parseDouble(price) <= principal) {
                                                            double v = diacount / 100;
                                                            if (changePrice == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                }
                                                            }
                                                        } else {
                                                            // Code 3 on the original-price fallback, matching
                                                            // every other balance failure in this method.
                                                            EventBus.getDefault().post(new DiacountEvent(3));
                                                            if (changePrice == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                }
                                                            }

                                                        }
                                                    } else if (supportLimitBalance == 0) {
                                                        // Unlimited balance: price "40", diacount 50 gives a
                                                        // unit of 20.0, and with changePrice 1 and count 2 a
                                                        // total of 40.0.
                                                        double v = diacount / 100;
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            }
                                                        }
                                                    }
                                                } else if (supportPurchaseGoods == 0) {
                                                    // Original price only, whatever diacount is. There
                                                    // is no balance test and no event.
                                                    if (changePrice == 1) {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // No grade price and not a card discount. The same
                                            // discount-or-original tree used when mbusinessId is 0
                                            // runs again.
                                            if (supportPurchaseGoods == 1) {
                                                if (supportLimitBalance == 1) {
                                                    // The undiscounted unit must be at most principal. A
                                                    // principal of 0 disables the discount for any
                                                    // positive price.
                                                    if (Double.parseDouble(price) <= principal) {
                                                        double v = diacount / 100;
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            }
                                                        }
                                                    } else {
                                                        // Balance too low: code 3, original price
                                                        // everywhere.
                                                        EventBus.getDefault().post(new DiacountEvent(3));
                                                        if (changePrice == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            }
                                                        }

                                                    }
                                                } else if (supportLimitBalance == 0) {
                                                    // No balance limit, so the discount always applies.
                                                    // For example, price "12", diacount 60 gives 7.2 per
                                                    // unit.
                                                    double v = diacount / 100;
                                                    if (changePrice == 1) {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        }
                                                    }
                                                }
                                            } else if (supportPurchaseGoods == 0) {
                                                // Discount not supported, so the original price is
                                                // used. With changePrice 1 the total is price times
                                                // count.
                                                if (changePrice == 1) {
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                    }
                                                } else {
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                // Runs for every response in this method, including one with null
                                // data, because it sits outside the data check.
                                xhRepastOrderInfo.setConsumer(MemberName);
                                // contains uses XhRepastOrderInfo.equals against the list
                                // GreenDaoForXhOrder returns. An order line not yet in that list
                                // is priced in memory only and is not written.
                                if (xhRepastOrderInfo != null && GreenDaoForXhOrder.getInstance().getList().contains(xhRepastOrderInfo)) {
                                    // Writes all fields set above back through the DAO, including
                                    // a verbatim actPay total when one was kept.
                                    GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                    // A plain string event tells subscribers to reload order data.
                                    // It is posted only after a database update, never for an
                                    // unstored line.
                                    EventBus.getDefault().post("Dbdata");
                                }
                            } catch (Exception e) {
                                // Any parse error, empty-list access or null string from the
                                // branches ends here. Fields set before the exception keep their
                                // new values, and the database update is skipped.
                                Logging.d(e.toString());
                                // Shows a short toast saying the price could not be fetched.
                                ToastUitl.showShort("价格获取失败!");
                            }
                        }

                        //请求失败
                        @Override
                        protected void onFailure(String message) {
                            // Only closes the dialog. The message is dropped, and the order line
                            // keeps the prices it had before the call.
                            Progress.dismiss();
                        }


                    });

        } catch (Exception e) {
            // Only logs setup failures. There is no toast or rethrow, so the caller cannot tell
            // that no request was made.
            Logging.d(e.toString());
        }
    }



    /**
     * @param changPriceCount 换价
     */
    public static void initServiceDiscount(List<ServiceDiscountBean> serviceDiscountBeans, final XhRepastOrderInfo xhRepastOrderInfo, final String price, final int changPriceCount, final double principal, final int BusinessId, final double diacount, final int supportConsumeService, final int supportLimitBalance, final String MemberName, Context context, final int isModify, final String actPay, final int isBussidistrictCard, final int status) {

        // Entry for services. It has no outer try, so an exception while showing the dialog or
        // building the request reaches the caller. The request is the same as initOtherDiscount's:
        // merchant id, BusinessId, the service list, the card flag and the shop id.
        Progress.show(context);
        // Same endpoint as initOtherDiscount. The two callbacks differ in how they compute the
        // total and in the events they post.
        MyApiWrapper.getInstance()
                .memberServiceGradePrice(Constant.getUser().getMerchantId() + "", BusinessId + "", serviceDiscountBeans, isBussidistrictCard, Constant.getShopInfo().getId())
                .execute(new BeanCallback<ServiceGradePriceBean>() {
                    //请求成功或失败均结束刷新动画
                    @Override
                    protected void onSuccess(ServiceGradePriceBean response, int id) {
                        // Wraps all parsing and list access. A failure logs, shows the toast, and
                        // skips the consumer and database steps.
                        try {
                            // Dismissed first, so the dialog closes even if pricing throws.
                            Progress.dismiss();
                            // In this method, consumer name and persistence run only when data is
                            // present.
                            if (response.getData() != null) {
                                ServiceGradePriceBean.DataBean data = response.getData();
                                // Service entries expose the grade price through
                                // getServiceMemberGradePrice, and only element 0 is read.
                                List<ServiceGradePriceBean.DataBean.MemberGradePriceList> memberGradePriceList = data.getMemberGradePriceList();
                                //商圈卡享受折扣时按折扣价，否则按会员等级价，没有等级价时按折扣或原价
                                if (isBussidistrictCard == 1 && status == 1) {
                                    // Card holder with a flagged discount item. The card discount
                                    // applies with no support-flag or balance checks, and no event
                                    // is posted here, unlike the goods method.
                                    if (data.getMemberGradePriceList().get(0).getIsDisccount() == 1) {
                                        // Floating division: diacount 70 gives v 0.7, so price
                                        // "100" becomes 70.0.
                                        double v = diacount / 100;
                                        // Remembered and unit price both get the discounted,
                                        // twoDecimal-formatted value.
                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                        // A kept actPay overrides only the total, as in the goods
                                        // method.
                                        if (isModify == 1 && !actPay.isEmpty()) {
                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                        } else {
                                            // Service totals in this method are never multiplied
                                            // by a count: price "100", v 0.7 gives a total of
                                            // 70.0, the same as the unit.
                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                        }
                                    } else {


                                        // The grade price is read from element 0 each time rather
                                        // than held in a local. A null value throws here and ends
                                        // in the catch.
                                        if (!memberGradePriceList.get(0).getServiceMemberGradePrice().isEmpty()) {
                                            // Nonzero mbusinessId, including the default -1,
                                            // selects the grade price for services too.
                                            if (mbusinessId != 0) {
                                                // 1 enables the per-unit balance comparison. Any
                                                // other value applies the grade price directly.
                                                if (supportLimitBalance == 1) {
                                                    // Grade "60" with principal 80.0 passes. Grade "90"
                                                    // with principal 80.0 goes to the fallback below.
                                                    if (Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) <= principal) {
                                                        // Code 2 is posted when the grade price is applied.
                                                        EventBus.getDefault().post(new DiacountEvent(2));
                                                        // The grade price is stored verbatim, without
                                                        // twoDecimal.
                                                        xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            // The total equals the single grade price, since
                                                            // this method does not use the count.
                                                            xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        }
                                                    } else {
                                                        // On this balance failure the remembered price still
                                                        // takes the grade price, while the unit price and
                                                        // total below take the original price. This differs
                                                        // from the goods method, which stores the original
                                                        // price in all three.
                                                        xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        // Code 3: the grade price exceeded principal.
                                                        EventBus.getDefault().post(new DiacountEvent(3));
                                                        // Original price: "90" is parsed and passed through
                                                        // twoDecimal.
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));

                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            // The total is one original unit unless actPay was
                                                            // kept.
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        }
                                                    }
                                                } else {
                                                    // No balance check when supportLimitBalance is not
                                                    // 1. Code 2 is posted and the grade price is used as
                                                    // is.
                                                    EventBus.getDefault().post(new DiacountEvent(2));
                                                    xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                    xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        // Grade price string stored as the total exactly as
                                                        // the server sent it.
                                                        xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                    }
                                                }
                                            } else {

                                                // mbusinessId 0 path. supportConsumeService decides
                                                // whether the percentage discount is allowed. Values
                                                // other than 0 or 1 leave all fields untouched.
                                                if (supportConsumeService == 1) {
                                                    if (supportLimitBalance == 1) {
                                                        // Compares the undiscounted price, so price "50"
                                                        // with principal 40.0 fails even if diacount would
                                                        // bring it under 40.
                                                        if (Double.parseDouble(price) <= principal) {
                                                            // No event is posted when the discount applies on
                                                            // this path.
                                                            double v = diacount / 100;
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));

                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            }
                                                        } else {
                                                            // The original price is stored as the remembered
                                                            // price before code 3 is posted. The order of setter
                                                            // and post has no effect on the values.
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            EventBus.getDefault().post(new DiacountEvent(3));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            }
                                                        }
                                                    } else if (supportLimitBalance == 0) {
                                                        // Without a balance limit, the discount always
                                                        // applies: price "30", diacount 90 gives 27.0.
                                                        double v = diacount / 100;
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        }
                                                    }
                                                } else if (supportConsumeService == 0) {
                                                    // Discount not supported, so the original price goes
                                                    // into all three fields, with no event.
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    }
                                                }
                                            }
                                        } else {
                                            // Card holder with an empty service grade price. Falls
                                            // to the same discount-or-original rules as the
                                            // mbusinessId 0 branch.
                                            if (supportConsumeService == 1) {
                                                if (supportLimitBalance == 1) {
                                                    // Equality passes: price "25" with principal 25.0
                                                    // gets the discount.
                                                    if (Double.parseDouble(price) <= principal) {
                                                        double v = diacount / 100;
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        }
                                                    } else {
                                                        // Balance failure: original price stored, code 3
                                                        // posted.
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        EventBus.getDefault().post(new DiacountEvent(3));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        }
                                                    }
                                                } else if (supportLimitBalance == 0) {
                                                    // diacount 0 here gives v 0, so both unit and total
                                                    // become 0.0 after twoDecimal.
                                                    double v = diacount / 100;
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    }
                                                }
                                            } else if (supportConsumeService == 0) {
                                                // Original price in every field when the discount is
                                                // not supported.
                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Non-card or inactive-card branch. It repeats the card
                                    // holder's non-discount tree, so changes must be mirrored
                                    // between the two.
                                    if (!memberGradePriceList.get(0).getServiceMemberGradePrice().isEmpty()) {
                                        // The static id chooses between grade price and discount
                                        // rules, as above.
                                        if (mbusinessId != 0) {
                                            if (supportLimitBalance == 1) {
                                                // Per-unit grade price against principal. The count
                                                // plays no part in this method.
                                                if (Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) <= principal) {
                                                    EventBus.getDefault().post(new DiacountEvent(2));
                                                    xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                    xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                    }
                                                } else {
                                                    // Same mixed result as the card tree: grade price
                                                    // remembered, original price charged, code 3 posted.
                                                    xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                    EventBus.getDefault().post(new DiacountEvent(3));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    }
                                                }
                                            } else {
                                                // Balance check off, so code 2 is posted and the
                                                // grade price fills all three fields, with actPay
                                                // overriding only the total.
                                                EventBus.getDefault().post(new DiacountEvent(2));
                                                xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                }
                                            }
                                        } else {
                                            // mbusinessId 0: grade price ignored, discount
                                            // governed by supportConsumeService.
                                            if (supportConsumeService == 1) {
                                                if (supportLimitBalance == 1) {
                                                    // The undiscounted price decides eligibility. Price
                                                    // "20" with principal 19.5 falls back to the
                                                    // original price with code 3.
                                                    if (Double.parseDouble(price) <= principal) {
                                                        double v = diacount / 100;
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        }
                                                    } else {
                                                        // Balance failure: the original price is stored in
                                                        // all three fields.
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        EventBus.getDefault().post(new DiacountEvent(3));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        }
                                                    }
                                                } else if (supportLimitBalance == 0) {
                                                    // Unlimited balance: price "80", diacount 75 gives
                                                    // 60.0 for both unit and total.
                                                    double v = diacount / 100;
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    }
                                                }
                                            } else if (supportConsumeService == 0) {
                                                // No discount support: original price formatted by
                                                // twoDecimal for every field.
                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                }
                                            }
                                        }
                                    } else {
                                        // Empty grade price. The discount-or-original choice
                                        // depends only on the two support flags and principal.
                                        if (supportConsumeService == 1) {
                                            if (supportLimitBalance == 1) {
                                                // Undiscounted unit price against principal,
                                                // equality included.
                                                if (Double.parseDouble(price) <= principal) {
                                                    double v = diacount / 100;
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                    }
                                                } else {
                                                    // Code 3 with the original price, as in every
                                                    // balance failure here.
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    EventBus.getDefault().post(new DiacountEvent(3));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    }
                                                }
                                            } else if (supportLimitBalance == 0) {
                                                // Discount without a balance limit. For example,
                                                // price "9.99", diacount 50 gives 4.995 before
                                                // twoDecimal.
                                                double v = diacount / 100;
                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                }
                                            }
                                        } else if (supportConsumeService == 0) {
                                            // Original price in every field, no event.
                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                            } else {
                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                            }
                                        }
                                    }
                                }


                                // Reached only when data was present. The name is stored even when
                                // no support flag matched and the prices were left unchanged.
                                xhRepastOrderInfo.setConsumer(MemberName);
                                // The database is updated only for an order line already in
                                // GreenDaoForXhOrder's list, matched by equals. The "Dbdata" event
                                // follows only that update.
                                if (xhRepastOrderInfo != null && GreenDaoForXhOrder.getInstance().getList().contains(xhRepastOrderInfo)) {
                                    GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                    EventBus.getDefault().post("Dbdata");
                                }

                            }
                        } catch (Exception e) {
                            // Parse failures, index errors on an empty list and null strings all
                            // end here with a log line and a toast. Fields already set stay
                            // changed.
                            Logging.d(e.toString());
                            ToastUitl.showShort("价格获取失败!");
                        }
                    }

                    //请求失败
                    @Override
                    protected void onFailure(String message) {
                        // Failure only closes the dialog. The order line keeps its previous prices
                        // and no event is posted.
                        Progress.dismiss();
                    }


                });

    }

    /**
     * Service pricing that, unlike initServiceDiscount, multiplies the total by the order's count
     * when changPriceCount is 1 and uses supportPurchaseService as the discount flag. It calls the
     * same endpoint and otherwise follows the same card, grade-price and discount-or-original
     * tree. An outer try silently swallows setup exceptions.
     */
    public static void initOtherDiscount(List<ServiceDiscountBean> serviceDiscountBeans, final XhRepastOrderInfo xhRepastOrderInfo, final String price, final int changPriceCount, final double principal, final int BusinessId, final double diacount, final int supportPurchaseService, final int supportLimitBalance, final String MemberName, Context context, final int isModify, final String actPay, final int isBussidistrictCard, final int status) {
        // Exceptions while showing the dialog or building the request are caught and ignored
        // without a log, so a failed setup leaves no trace.
        try {
            // Balanced by the dismiss calls in both callbacks, as long as the request is actually
            // started.
            Progress.show(context);
            // Same endpoint and arguments as initServiceDiscount; only the callback's pricing
            // differs.
            MyApiWrapper.getInstance()
                    .memberServiceGradePrice(Constant.getUser().getMerchantId() + "", BusinessId + "", serviceDiscountBeans, isBussidistrictCard, Constant.getShopInfo().getId())
                    .execute(new BeanCallback<ServiceGradePriceBean>() {
                        //请求成功或失败均结束刷新动画
                        @Override
                        protected void onSuccess(ServiceGradePriceBean response, int id) {
                            // Dismissed outside the try, so the dialog closes before any parsing
                            // can throw.
                            Progress.dismiss();
                            // Covers all price work, the consumer name and persistence. Any
                            // failure gives a log line and a toast.
                            try {
                                // With null data, neither the fields nor the database are touched,
                                // and the consumer is not set.
                                if (response.getData() != null) {
                                    ServiceGradePriceBean.DataBean data = response.getData();
                                    // Only element 0 is read. An empty list throws
                                    // IndexOutOfBoundsException into the catch.
                                    List<ServiceGradePriceBean.DataBean.MemberGradePriceList> memberGradePriceList = data.getMemberGradePriceList();
                                    //商圈卡享受折扣时按折扣价，否则按会员等级价，没有等级价时按折扣或原价
                                    if (isBussidistrictCard == 1 && status == 1) {
                                        // Flagged discount item on an active card. The card
                                        // discount applies with no support or balance checks and
                                        // no event.
                                        if (data.getMemberGradePriceList().get(0).getIsDisccount() == 1) {
                                            // diacount 88 gives v 0.88, and price "50" becomes
                                            // 44.0 per unit.
                                            double v = diacount / 100;
                                            // changPriceCount 1 multiplies totals by the order's
                                            // count. Any other value keeps a single-unit total.
                                            // The same split holds in every branch of this method.
                                            if (changPriceCount == 1) {
                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    // Example: price "50", v 0.88, count 2 gives 88.0
                                                    // before twoDecimal.
                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                }
                                            } else {
                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                } else {
                                                    // Single-unit discounted total, equal to the unit
                                                    // price.
                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                }
                                            }
                                        } else {


                                            // Empty grade price string selects the
                                            // discount-or-original tree. A null one throws into
                                            // the catch.
                                            if (!memberGradePriceList.get(0).getServiceMemberGradePrice().isEmpty()) {
                                                // Nonzero mbusinessId, including the default -1,
                                                // means the server's grade price is preferred.
                                                if (mbusinessId != 0) {
                                                    // Balance comparison only for the value 1. Other
                                                    // values apply the grade price directly.
                                                    if (supportLimitBalance == 1) {
                                                        // Compares one unit's grade price with principal:
                                                        // grade "35" with principal 35.0 passes.
                                                        if (Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) <= principal) {
                                                            // Code 2 for an applied grade price. Here, unlike
                                                            // initServiceDiscount, the balance-failure path
                                                            // below stores the original price in all three
                                                            // fields.
                                                            EventBus.getDefault().post(new DiacountEvent(2));
                                                            if (changPriceCount == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                                xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // Total by concatenation, not twoDecimal: grade "35"
                                                                    // times count 2 gives "70.0".
                                                                    xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) * xhRepastOrderInfo.getCount() + "");
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                                xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // Single-unit total equal to the raw grade price
                                                                    // string.
                                                                    xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                                }
                                                            }
                                                        } else {
                                                            // Code 3: grade price over the balance, original
                                                            // price used throughout.
                                                            EventBus.getDefault().post(new DiacountEvent(3));
                                                            if (changPriceCount == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    // Original price times count: price "40", count 3
                                                                    // gives 120.0 before twoDecimal.
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // supportLimitBalance is not 1, so code 2 is posted
                                                        // and the grade price is applied without checking
                                                        // principal.
                                                        EventBus.getDefault().post(new DiacountEvent(2));
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                // Grade "15" with count 4 gives "60.0" through
                                                                // Java's double-to-string conversion.
                                                                xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) * xhRepastOrderInfo.getCount() + "");
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            }
                                                        }
                                                    }
                                                } else {

                                                    // mbusinessId 0: grade price ignored.
                                                    // supportPurchaseService 1 allows the percentage
                                                    // discount, 0 forces the original price, and other
                                                    // values leave the fields unchanged.
                                                    if (supportPurchaseService == 1) {
                                                        if (supportLimitBalance == 1) {
                                                            // The original price must fit within principal for
                                                            // the discount to apply. Price "100" with principal
                                                            // 95.0 fails even at diacount 90.
                                                            if (Double.parseDouble(price) <= principal) {
                                                                // No event is posted when the discount is applied on
                                                                // this path.
                                                                double v = diacount / 100;
                                                                if (changPriceCount == 1) {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));

                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        // Price "100", diacount 90, count 2 gives 180.0
                                                                        // before twoDecimal.
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                    }
                                                                } else {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));

                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                    }
                                                                }
                                                            } else {
                                                                // Code 3 and the original price when the
                                                                // undiscounted unit exceeds principal.
                                                                EventBus.getDefault().post(new DiacountEvent(3));
                                                                if (changPriceCount == 1) {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                    }
                                                                } else {
                                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                    } else {
                                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                    }
                                                                }
                                                            }
                                                        } else if (supportLimitBalance == 0) {
                                                            // No balance limit, so the discount always applies.
                                                            // diacount 100 keeps the price value.
                                                            double v = diacount / 100;

                                                            if (changPriceCount == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                }
                                                            }

                                                        }
                                                    } else if (supportPurchaseService == 0) {
                                                        // Discount not allowed, so the original price is
                                                        // used, still multiplied by count when
                                                        // changPriceCount is 1.
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                // Price "7", count 6 gives 42.0 before twoDecimal.
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Card holder with an empty grade price falls back
                                                // to the support-flag rules.
                                                if (supportPurchaseService == 1) {
                                                    if (supportLimitBalance == 1) {
                                                        // Equal price and principal still count as
                                                        // affordable.
                                                        if (Double.parseDouble(price) <= principal) {
                                                            double v = diacount / 100;
                                                            if (changPriceCount == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                }
                                                            }
                                                        } else {
                                                            // Balance failure: code 3, original price for unit,
                                                            // remembered price and total.
                                                            EventBus.getDefault().post(new DiacountEvent(3));
                                                            if (changPriceCount == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                }
                                                            }
                                                        }
                                                    } else if (supportLimitBalance == 0) {

                                                        // Unlimited balance: price "16", diacount 25 gives
                                                        // 4.0 per unit, and with count 5 a total of 20.0.
                                                        double v = diacount / 100;
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));

                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            }
                                                        }

                                                    }
                                                } else if (supportPurchaseService == 0) {

                                                    // Original price path with no event. changPriceCount
                                                    // still decides whether the count multiplies the
                                                    // total.
                                                    if (changPriceCount == 1) {

                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Non-card or inactive-card customers. This tree mirrors
                                        // the card holder's non-discount tree, so edits must be
                                        // made in both.
                                        if (!memberGradePriceList.get(0).getServiceMemberGradePrice().isEmpty()) {
                                            // The static id chooses the grade-price tree when
                                            // nonzero.
                                            if (mbusinessId != 0) {
                                                if (supportLimitBalance == 1) {
                                                    // Per-unit grade price against principal. The count
                                                    // is applied to the total only after this test
                                                    // passes.
                                                    if (Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) <= principal) {
                                                        EventBus.getDefault().post(new DiacountEvent(2));
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                // Grade "22.5" with count 2 gives "45.0" by
                                                                // concatenation.
                                                                xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) * xhRepastOrderInfo.getCount() + "");
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                            }
                                                        }
                                                    } else {
                                                        // Code 3 and the original price when the grade price
                                                        // exceeds the balance.
                                                        EventBus.getDefault().post(new DiacountEvent(3));
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // No balance check, so code 2 is posted and the
                                                    // grade price is used directly.
                                                    EventBus.getDefault().post(new DiacountEvent(2));
                                                    if (changPriceCount == 1) {
                                                        xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(Double.parseDouble(memberGradePriceList.get(0).getServiceMemberGradePrice()) * xhRepastOrderInfo.getCount() + "");
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setRemberSjMoeny(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        xhRepastOrderInfo.setSjMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(memberGradePriceList.get(0).getServiceMemberGradePrice());
                                                        }
                                                    }
                                                }
                                            } else {
                                                // mbusinessId 0 ignores the grade price. Discount
                                                // eligibility depends on supportPurchaseService and
                                                // supportLimitBalance only.
                                                if (supportPurchaseService == 1) {
                                                    if (supportLimitBalance == 1) {
                                                        // The undiscounted unit price decides. A principal
                                                        // of 0 blocks the discount for any positive price.
                                                        if (Double.parseDouble(price) <= principal) {
                                                            double v = diacount / 100;
                                                            if (changPriceCount == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                                }
                                                            }
                                                        } else {
                                                            // Balance failure: code 3, original price
                                                            // everywhere.
                                                            EventBus.getDefault().post(new DiacountEvent(3));
                                                            if (changPriceCount == 1) {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                                }
                                                            } else {
                                                                xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                if (isModify == 1 && !actPay.isEmpty()) {
                                                                    xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                                } else {
                                                                    xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                                }
                                                            }
                                                        }
                                                    } else if (supportLimitBalance == 0) {
                                                        // No balance limit. For example, price "18",
                                                        // diacount 50, count 3 gives 9.0 per unit and 27.0
                                                        // in total.
                                                        double v = diacount / 100;
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            }
                                                        }
                                                    }
                                                } else if (supportPurchaseService == 0) {
                                                    // Original price, with the count applied to the
                                                    // total when changPriceCount is 1.
                                                    if (changPriceCount == 1) {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Empty grade price for a non-card customer. The
                                            // discount-or-original rules decide.
                                            if (supportPurchaseService == 1) {
                                                if (supportLimitBalance == 1) {
                                                    // The original unit price must be at most principal
                                                    // for the discount to apply.
                                                    if (Double.parseDouble(price) <= principal) {
                                                        double v = diacount / 100;
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                            }
                                                        }
                                                    } else {
                                                        // Code 3 with the original price, as on every
                                                        // balance failure.
                                                        EventBus.getDefault().post(new DiacountEvent(3));
                                                        if (changPriceCount == 1) {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                            }
                                                        } else {
                                                            xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            if (isModify == 1 && !actPay.isEmpty()) {
                                                                xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                            } else {
                                                                xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                            }
                                                        }
                                                    }
                                                } else if (supportLimitBalance == 0) {
                                                    // Discount applied without a balance check: price
                                                    // "5", diacount 80 gives 4.0.
                                                    double v = diacount / 100;
                                                    if (changPriceCount == 1) {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v * xhRepastOrderInfo.getCount()));
                                                        }
                                                    } else {
                                                        xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        if (isModify == 1 && !actPay.isEmpty()) {
                                                            xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                        } else {
                                                            xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * v));
                                                        }
                                                    }
                                                }
                                            } else if (supportPurchaseService == 0) {
                                                // Discount unsupported, so the original price is
                                                // used, with totals multiplied by count when
                                                // changPriceCount is 1.
                                                if (changPriceCount == 1) {
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price) * xhRepastOrderInfo.getCount()));
                                                    }
                                                } else {
                                                    xhRepastOrderInfo.setRemberSjMoeny(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    xhRepastOrderInfo.setSjMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    if (isModify == 1 && !actPay.isEmpty()) {
                                                        xhRepastOrderInfo.setSjTotalMoney(actPay);
                                                    } else {
                                                        xhRepastOrderInfo.setSjTotalMoney(StringUtils.twoDecimal(Double.parseDouble(price)));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Inside the data check, so a response without data leaves the
                                    // consumer name unchanged.
                                    xhRepastOrderInfo.setConsumer(MemberName);
                                    // Persists only order lines already held in
                                    // GreenDaoForXhOrder's list, compared with equals. The
                                    // "Dbdata" event is posted only after that update.
                                    if (xhRepastOrderInfo != null && GreenDaoForXhOrder.getInstance().getList().contains(xhRepastOrderInfo)) {
                                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                        EventBus.getDefault().post("Dbdata");
                                    }

                                }
                            } catch (Exception e) {
                                // Catches parse errors, empty-list access and null strings from
                                // the pricing tree. Fields already written keep their values.
                                Logging.d(e.toString());
                                // Same short price-failure toast as the other two callbacks.
                                ToastUitl.showShort("价格获取失败!");
                            }
                        }

                        //请求失败
                        @Override
                        protected void onFailure(String message) {
                            // Failure only closes the dialog. No toast is shown and the order line
                            // is left as it was.
                            Progress.dismiss();
                        }


                    });
        } catch (Exception e) {
        }

    }






    /**
     * Sets the static id read by every later callback, including callbacks for requests already
     * started. Passing 0 makes all three methods ignore server grade prices; any other value, the
     * initial -1 included, makes them prefer it.
     */
    public static void setbusinessId(int businessId) {
        mbusinessId = businessId;
    }


}
