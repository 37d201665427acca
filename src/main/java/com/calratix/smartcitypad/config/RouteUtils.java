/*
 * Navigation helpers. Each method packs the values a target page reads into a Bundle, then opens
 * that page in FragmentContainerActivity or DrawerActivity, or starts CheckoutCounterActivity
 * directly. Keys are plain case-sensitive strings such as "member_id", "ids", "BUSINESSID" and
 * "ORDER_ID", so any page reading the bundle has to use the same spelling.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.smartcitypad.account_management.AccountManagementFragment;
import com.calratix.smartcitypad.app_order.OrderSettlementFragment;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.consumer_bill.ConsumerBillFragment;
import com.calratix.smartcitypad.pay_success.PaySuccessFragment;
import com.calratix.smartcitypad.payment_order.PaymentOrderFragment;
import com.calratix.smartcitypad.select_person.SelectPersonFragment;
import com.calratix.smartcitypad.work_order.WorkOrderManagementFragment;

public class RouteUtils {
    /**
     * 去结算的页面
     *
     * @param context
     */
    public static void navToOrderSettlementPage(Context context) {
        Bundle bundle = new Bundle();
        // Constant.getShopInfo() must return a shop when this is called; its id is stored under
        // "shop_id".
        bundle.putInt("shop_id", Constant.getShopInfo().getId());
        FragmentContainerActivity.open(context, OrderSettlementFragment.class, bundle);
    }

    /**
     * 跳转消费账单
     *
     * @param context
     * @param memberId
     */
    public static void navToConsumerBillPage(Context context, int memberId) {
        Bundle bundle = new Bundle();
        bundle.putInt("member_id", memberId);
        FragmentContainerActivity.open(context, ConsumerBillFragment.class, bundle);
    }

    /**
     * 跳转到账户管理
     *
     * @param context
     */
    public static void navToAccountManagementPage(Context context) {
        // No bundle is passed for this page.
        DrawerActivity.open(context, AccountManagementFragment.class, null);
    }

    /**
     * 跳转到工单里面
     *
     * @param context
     */
    public static void navToWorkOrderManagementPage(Context context) {
        DrawerActivity.open(context, WorkOrderManagementFragment.class, null);
    }

    /**
     * 跳转到选择员工
     *
     * @param context
     */
    public static void navToSelectPerson(Context context) {
        // Passes null, so the "person_from_page" key is never set.
        navToSelectPerson(context, null);
    }

    /**
     * 跳转到选择员工
     *
     * @param context
     * @param fromPage
     */
    public static void navToSelectPerson(Context context, String fromPage) {
        Bundle bundle = new Bundle();
        // A null or empty fromPage omits the key entirely instead of storing an empty string.
        if (!TextUtils.isEmpty(fromPage)) {
            bundle.putString("person_from_page", fromPage);
        }
        FragmentContainerActivity.open(context, SelectPersonFragment.class, bundle);
    }

    /**
     * 跳转到选择结账订单页面
     *
     * @param context
     */
    public static void navToPaymentOrder(Context context, String ids, int memberId) {
        // The return value is ignored; the call is made only for its check on ids.
        CheckNull.checkEmpty(ids);
        Bundle bundle = new Bundle();
        bundle.putString("ids", ids);
        bundle.putInt("member_id", memberId);
        DrawerActivity.open(context, PaymentOrderFragment.class, bundle);
    }

    /**
     *  跳转到选择结账订单页面 (新版)
     * @param context
     * @param ids
     * @param memberId
     * @param businessId 业务类型
     */
    public static void navToPaymentOrdernew(Context context, String ids, int memberId ,int businessId)
    {
        CheckNull.checkEmpty(ids);
        Bundle bundle = new Bundle();
        bundle.putString("ids", ids);
        bundle.putInt("member_id", memberId);
        // The same extras as navToPaymentOrder, plus the business type under the upper-case key
        // "BUSINESSID".
        bundle.putInt("BUSINESSID",businessId);
        DrawerActivity.open(context, PaymentOrderFragment.class, bundle);
    }
    /**
     * 跳转到支付成功页面
     *
     * @param context
     */
    public static void navToPaySuccessPage(Context context, String orderId) {
        Bundle bundle = new Bundle();
        // A null orderId is stored as a null string under "ORDER_ID".
        bundle.putString("ORDER_ID", orderId);
        FragmentContainerActivity.open(context, PaySuccessFragment.class, bundle);
    }

    /**
     * 跳转到收银台页面
     *
     * @param context
     */
    public static void navToCheckoutCounter(Context context) {
        // Opened through the activity's own open method instead of a fragment host.
        CheckoutCounterActivity.open(context);
    }
}
