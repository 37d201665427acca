/*
 * Fills the head of the pay-success list with the paid amount formatted by MathHelper.
 */
package com.calratix.smartcitypad.pay_success;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;

/**
 * Head of the pay-success list: the success notice and the amount actually paid.
 */
public class PaySuccessHeadView extends BaseViewContainer<PaySuccessEntity> {

    public PaySuccessHeadView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated with no parent, so the root layout params in the layout file are not applied
        // when it is inflated.
        return View.inflate(mContext, R.layout.app_new_pay_success_head, null);
    }

    @Override
    public void bindData(PaySuccessEntity data) {
        TextView actualPay = rootView.findViewById(R.id.app_new_pay_success_actual_pay);
        // Formats actualpay through MathHelper.decimalFormat and adds a "¥" prefix.
        actualPay.setText("¥" + MathHelper.decimalFormat(data.actualpay));
    }

    @Override
    public void refreshPage(PaySuccessEntity data) {
        // A refresh only rebinds the amount; the view itself is not rebuilt.
        bindData(data);
    }
}
