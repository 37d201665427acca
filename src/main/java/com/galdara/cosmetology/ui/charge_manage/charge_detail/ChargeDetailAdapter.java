/*
 * Binds each purchased line of a charge order into one table row: row number, name, type label,
 * spec, unit price, quantity, line total, discount and amount paid. Prices and quantities arrive
 * as strings and are parsed to double before being formatted through DecimalFormatUtil.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_detail;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class ChargeDetailAdapter extends BaseQuickAdapter<ChargeDetailEntity.PresaleInfoListBean, BaseViewHolder> {
    public ChargeDetailAdapter(List<ChargeDetailEntity.PresaleInfoListBean> data) {
        super(R.layout.item_charge_detail_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeDetailEntity.PresaleInfoListBean item) {
        // Row numbers start at 1 from the layout position, so the first row shows "1". The
        // fragment adds only a footer, so no header shifts this count.
        helper.setText(R.id.charge_detail_order_number_tv, helper.getLayoutPosition() + 1 + "");
       helper.setText(R.id.charge_detail_charge_name_tv, item.getPurchaseName());
        // Maps the numeric category code to a fixed label. A code not listed here (for example 5,
        // 6 or 8) leaves the label as it was.
        switch (item.getMedicalType()) {
            case 1:
                helper.setText(R.id.charge_detail_charge_type_tv, "检验");
                break;
            case 2:
                helper.setText(R.id.charge_detail_charge_type_tv, "检查");
                break;
            case 3:
                helper.setText(R.id.charge_detail_charge_type_tv, "治疗");
                break;
            case 4:
                helper.setText(R.id.charge_detail_charge_type_tv, "整形");
                break;
            case 7:
                helper.setText(R.id.charge_detail_charge_type_tv, "美容");
                break;
            case 9:
                helper.setText(R.id.charge_detail_charge_type_tv, "护士");
                break;
            case 10:
                helper.setText(R.id.charge_detail_charge_type_tv, "充值");
                break;
        }
        helper.setText(R.id.charge_detail_drug_specs_tv, item.getStockName());
        // Unit price is parsed only when non-empty. A non-numeric string would make
        // Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(item.getUnitPrice())) {
            helper.setText(R.id.charge_detail_single_price_tv,
                    DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())));
        }
        helper.setText(R.id.charge_detail_times_tv, item.getPurchaseNum());
        //数量*单价算出总价
        if (!TextUtils.isEmpty(item.getUnitPrice()) && !TextUtils.isEmpty(item.getPurchaseNum())) {
            // Line total is unit price times quantity, e.g. "120.5" × "2" = 241.0. If either
            // string is empty, neither the total nor the discount is set.
            double total = Double.parseDouble(item.getUnitPrice()) * Double.parseDouble(item.getPurchaseNum());
            helper.setText(R.id.charge_detail_total_price_tv, DecimalFormatUtil.formatData(total));
            if (!TextUtils.isEmpty(item.getActualPayment())) {
                // Discount is the line total minus the amount paid, e.g. 241.0 − 200 = 41.0.
                // Unlike the fragment's footer it is not clamped at zero, so an overpayment shows
                // a negative number.
                double discountPrice = total - Double.parseDouble(item.getActualPayment());
                helper.setText(R.id.charge_detail_discount_amount_tv, DecimalFormatUtil.formatData(discountPrice));
            }
        }
        // The paid amount is shown on its own, even when price or quantity is missing.
        if (!TextUtils.isEmpty(item.getActualPayment())) {
            helper.setText(R.id.charge_detail_real_pay_price_tv,
                    DecimalFormatUtil.formatData(Double.parseDouble(item.getActualPayment())));
        }

    }
}
