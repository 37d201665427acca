package com.calratix.smartcitypad.pay_success;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;

/**
 * Foot of the pay-success list: amount due, discount amount and the discount rate of the order.
 */
public class PaySuccessFooterView extends BaseViewContainer<PaySuccessEntity> {

    public PaySuccessFooterView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.app_new_pay_success_footer, null);
    }

    @Override
    public void bindData(PaySuccessEntity data) {
        ((TextView) rootView.findViewById(R.id.app_new_pay_success_should_pay)).setText("¥" + MathHelper.decimalFormat(data.shouldPay));
        ((TextView) rootView.findViewById(R.id.app_new_pay_success_discount_money)).setText("-¥" + MathHelper.decimalFormat(data.discountMoney));
        // discount is in tenths of the "折" scale: 85 shows "8.5折"; 100 (or none) shows "无折扣".
        ((TextView) rootView.findViewById(R.id.app_new_pay_success_discount)).setText(
                data.discount > 0 && data.discount < 100 ? (data.discount / 10.0) + "折" : "无折扣");
    }

    @Override
    public void refreshPage(PaySuccessEntity data) {
        bindData(data);
    }
}
