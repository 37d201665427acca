/*
 * Binds hang-up and write-off records into list rows, switching between the two by the sales flag.
 * In sales mode a row labels its amount 销账金额 from actualAmount and shows the paid amount and
 * payment method; otherwise it shows 挂账金额 from hangUpMoney and hides those two fields.
 */
package com.calratix.smartcitypad.account_management;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.ArrayList;

//挂账/销账记录列表的适配器
public class HangUpAndSaleRecordAdapter extends CommonAdapter<RecordEntity> {
    /**
     * Read at every bind, so it must be set before the rows are bound.
     */
    private boolean sales;

    public void setSales(boolean sales) {
        this.sales = sales;
    }

    public HangUpAndSaleRecordAdapter(Context context) {
        // Starts with an empty list; records are added to it later.
        super(context, R.layout.item_account_manager_record, new ArrayList<RecordEntity>());
    }

    @Override
    protected void convert(ViewHolder viewHolder, RecordEntity item, int position) {
        viewHolder.setText(R.id.account_manager_record_txt_amount,
                StringUtils.format("%1s: %2s", sales ? "销账金额" : "挂账金额",
                        MathHelper.decimalFormat(Double.valueOf(sales ? item.actualAmount : item.hangUpMoney))));
        // Pay amount and payment method are visible only in sales mode, though their texts are
        // still set for every row.
        viewHolder.setVisible(R.id.account_manager_record_txt_pay_amount, sales);
        viewHolder.setVisible(R.id.tv_pay_type, sales);
        // Maps payType 0 to 11 to a label; any other value sets no text here, so the view keeps
        // its earlier text.
        switch (item.payType) {
            case 0:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 本金支付");
                break;
            case 1:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 代金券支付");
                break;
            case 2:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 现金支付");
                break;
            case 3:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 混合支付");
                break;
            case 4:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 微信支付");
                break;
            case 5:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 支付宝支付");
                break;
            case 6:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 信用卡支付");
                break;
            case 7:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 储蓄卡支付");
                break;
            case 8:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 收钱吧");
                break;
            case 9:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 云店线上支付");
                break;
            case 10:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 优惠券");
                break;
            case 11:
                viewHolder.setText(R.id.tv_pay_type, "支付方式: 挂账");
                break;
        }
        // Amounts go through Double.valueOf before MathHelper.decimalFormat, so each amount field
        // must parse as a number.
        viewHolder.setText(R.id.account_manager_record_txt_pay_amount,
                StringUtils.format("实付金额: %s",
                        MathHelper.decimalFormat(Double.valueOf(item.paymentAmount))));
        viewHolder.setText(R.id.account_manager_record_txt_user_name,
                StringUtils.format("操作员工: %s",
                        item.operator));
        viewHolder.setText(R.id.account_manager_record_txt_remark,
                item.remarks);
        viewHolder.setText(R.id.account_manager_record_txt_time,
                item.createTime);
    }


}
