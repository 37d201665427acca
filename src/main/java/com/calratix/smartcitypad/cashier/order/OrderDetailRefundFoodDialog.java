/*
 * Lets the cashier refund part or all of one order line. It derives a per-unit refund price from
 * the bill's discount ratio and lets the quantity be edited, with the quantity row shown only when
 * more than one unit was sold. It displays the resulting amount and offers one radio button per
 * payment entry of the bill to choose where the refund goes. onCreate runs calculatePrice first,
 * which stores the unit price in the line entity's value field; getShouldPrice and setInputPrice
 * read that field afterwards. Confirm validates the quantity, dismisses, and reports the restock
 * flag, quantity, amount, payment and line through OnChangeCallback.
 */
package com.calratix.smartcitypad.cashier.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;

public class OrderDetailRefundFoodDialog extends Dialog {
    private EditText numEdittext;
    private TextView priceEdittext;
    private final OrderDetailDOSEntity billListEntity;
    /**
     * The payment entry the refund is charged against, set by the initial check logic and by radio
     * clicks; confirm does nothing while it is null, as when the bill has no payment entries.
     */
    private BillDetailEntity.PayInfoDosEntity payInfoDosEntity;
    /**
     * Mirrors the checkbox state and is passed unchanged to the callback.
     */
    private boolean returnType;
    private OnChangeCallback onChangeCallback;

    private final BillDetailEntity billDetail;

    public void setOnChangeCallback(OnChangeCallback onChangeCallback) {
        this.onChangeCallback = onChangeCallback;
    }

    public OrderDetailRefundFoodDialog(@NonNull Context context, BillDetailEntity billDetailDOS, OrderDetailDOSEntity billListEntity) {
        super(context, R.style.circle_base_dialog_style);
        this.billListEntity = billListEntity;
        this.billDetail = billDetailDOS;
    }

    @Override
    public void dismiss() {
        ViewUtils.hideSoftInput(numEdittext);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_detail_refund_food);
        setCancelable(false);

        // 计算单价
        calculatePrice();
        numEdittext = findViewById(R.id.return_food_num);
        priceEdittext = findViewById(R.id.return_food_price);

        // The quantity row is made visible and prefilled with sellNum only for multi-unit lines;
        // otherwise the field is left untouched.
        if (billListEntity.sellNum > 1) {
            findViewById(R.id.return_food_num_container).setVisibility(View.VISIBLE);
            GradientDrawable draw = new GradientDrawable();
            draw.setStroke(DensityUtils.dp2px(getContext(), 1), Color.parseColor("#eeeeee"));
            numEdittext.setBackground(draw);
            String num = String.valueOf(billListEntity.sellNum);
            numEdittext.setText(num);
            numEdittext.setSelection(num.length());
        }
        // The watcher is registered after the prefill, so the setText above doesn't fire it. A
        // number above sellNum is replaced by sellNum, and that setText fires the watcher again
        // with a valid value, which is what refreshes the price. Example: with sellNum 3, typing 5
        // resets the field to 3 and shows the price for 3.
        numEdittext.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int changeNum = SafeObject.parseInt(s.toString().trim());
                if (changeNum > billListEntity.sellNum) {
                    String num = String.valueOf(billListEntity.sellNum);
                    numEdittext.setText(num);
                    numEdittext.setSelection(num.length());
                    return;
                }
                setInputPrice(changeNum);
            }
        });

        GradientDrawable draw = new GradientDrawable();
        draw.setStroke(DensityUtils.dp2px(getContext(), 1), Color.parseColor("#eeeeee"));
        draw.setColor(Color.parseColor("#fff4f5fa"));
        priceEdittext.setBackground(draw);

        CheckBox refundType = findViewById(R.id.refund_food_return_type);
        refundType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                returnType = isChecked;
            }
        });
        findViewById(R.id.refund_food_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        RadioGroup payGroup = findViewById(R.id.refund_food_payment_group);

        int btnHeight = DensityUtils.dp2px(getContext(), 40);
        boolean isCheckedFlag = false;
        final int payCount = billDetail.payInfoDOS.size();
        for (BillDetailEntity.PayInfoDosEntity payInfoDO : billDetail.payInfoDOS) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, btnHeight));
            radioButton.setId(View.generateViewId());
            // A click on the button, not a change event on the group, is what updates the chosen
            // payment.
            radioButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    payInfoDosEntity = payInfoDO;
                }
            });
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setTextSize(14);
            radioButton.setTextColor(Color.parseColor("#333333"));
            radioButton.setButtonDrawable(R.drawable.cosmetology_radio_selector);
            radioButton.setText("  " + payInfoDO.accountName + " 实收:" + MathHelper.decimalFormat(payInfoDO.paymentAmount));
            // With several entries the first button is checked because isCheckedFlag is still
            // false; later ones are checked only when both paymentId and accountName match the
            // bill's paymentId and paymentName. A single entry is always checked. payInfoDosEntity
            // ends up as the last button checked here.
            boolean isChecked = (payCount > 1 && !isCheckedFlag) || payCount == 1 || ((payInfoDO.paymentId == billDetail.paymentId) && TextUtils.equals(payInfoDO.accountName, billDetail.paymentName));
            if (isChecked) {
                isCheckedFlag = true;
                radioButton.setChecked(true);
                payInfoDosEntity = payInfoDO;
            } else {
                radioButton.setChecked(false);
            }
            payGroup.addView(radioButton);
        }
        // Shows the amount for the full sold quantity, since the prefill ran before the watcher
        // existed and so never updated the price.
        setInputPrice(billListEntity.sellNum);

        findViewById(R.id.refund_food_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (payInfoDosEntity == null) {
                    return;
                }
                String changeNumStr = numEdittext.getText().toString().trim();
                // An empty field is rejected only for multi-unit lines; for a single unit the
                // parse gets 1 as its fallback argument.
                if (billListEntity.sellNum > 1 && TextUtils.isEmpty(changeNumStr)) {
                    ToastUitl.showShort("修改数量不能为空!");
                    return;
                }
                int changeNum = SafeObject.parseInt(changeNumStr, 1);
                if (changeNum <= 0) {
                    ToastUitl.showShort("修改数量必须大于0!");
                    return;
                }
                // The callback runs only after the dialog and its keyboard have been dismissed.
                dismiss();
                double changePrice = getShouldPrice(changeNum);
                if (onChangeCallback != null) {
                    onChangeCallback.onChange(returnType, changeNum, changePrice, payInfoDosEntity, billListEntity);
                }
            }
        });
    }

    private void calculatePrice() {
        // A non-positive pre-discount total is replaced by 1 so the ratio never divides by zero.
        double preDiscount = billDetail.beforeDiscountPay <= 0 ? 1d : billDetail.beforeDiscountPay;
        // Worked example: beforeDiscountPay 100 and beforeActualPay 80 give a ratio of 0.8;
        // goodsActualPay 50 makes value 40, and sellNum 2 yields 20 per unit. A NaN product stores
        // 0, and a negative per-unit result is raised to 0.
        double discountRatio = billDetail.beforeActualPay / preDiscount;
        double value = discountRatio * billListEntity.goodsActualPay;
        if (Double.isNaN(value)) {
            billListEntity.value = 0;
        } else {
            billListEntity.value = Math.max(0d, value / billListEntity.sellNum);
        }
    }

    private double getShouldPrice(int changeNum) {
        // The refund for changeNum units, never below zero; for example, 20 per unit times 3 units
        // is 60.
        return Math.max(billListEntity.value * changeNum, 0d);
    }

    private void setInputPrice(int changeNum) {
        // The amount is formatted through MathHelper.decimalFormat, both on the first display and
        // after each quantity edit.
        priceEdittext.setText(MathHelper.decimalFormat(getShouldPrice(changeNum)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Sizes are converted from 460 by 380 dp once the window exists.
            params.width = DensityUtils.dp2px(getContext(), 460);
            params.height = DensityUtils.dp2px(getContext(), 380);
            window.setAttributes(params);
        }
    }

    public interface OnChangeCallback {
        /**
         * returnType is the checkbox state, newNum is the validated quantity (at least 1),
         * newPrice is the unit value times newNum, payInfo is the selected payment entry, and
         * changeItem is the line whose value field calculatePrice set.
         */
        void onChange(boolean returnType, int newNum, double newPrice, BillDetailEntity.PayInfoDosEntity payInfo, OrderDetailDOSEntity changeItem);
    }
}
