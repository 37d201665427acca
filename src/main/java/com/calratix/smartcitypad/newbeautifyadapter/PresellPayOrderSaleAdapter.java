/*
 * Shows each salesperson in a pre-sale order as a row with a name, an editable amount and a delete
 * icon, and writes the amount back to its SaleNewBean. When a row is bound it gets an equal share
 * of the bean's total, computed from the current list size plus one, and the field's watcher keeps
 * salesmanval in step with later edits. Delete and name taps go to the registered CallBack; with
 * none set they do nothing.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

public class PresellPayOrderSaleAdapter extends RecyclerArrayAdapter<SaleNewBean> {
    public PresellPayOrderSaleAdapter(Context context) {
        super(context);
    }

    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PresellPayOrderViewHolder(parent);
    }

    public class PresellPayOrderViewHolder extends BaseViewHolder<SaleNewBean> {
        TextView tv_name_sale;
        ContainsEmojiEditText et_input_sale;
        ImageView tv_delete;
        /**
         * Watcher this holder currently has on et_input_sale, kept so the next bind can detach it
         * before the field is reused for another bean.
         */
        private TextWatcher boundWatcher;

        public PresellPayOrderViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_presell_pay_order_sale);
            tv_name_sale = $(R.id.tv_name_sale);
            et_input_sale = $(R.id.et_input_sale);
            tv_delete = $(R.id.tv_delete);
        }

        @Override
        public void setData(final SaleNewBean data) {
            // Detaching first means the setText below fires neither the old bean's watcher nor
            // this one, so binding itself never writes into any bean's salesmanval through the
            // watcher.
            if (boundWatcher != null) {
                et_input_sale.removeTextChangedListener(boundWatcher);
                boundWatcher = null;
            }

            tv_name_sale.setText(data.getSalesman());
            // The share is the total divided by list size plus one: a total of 300 with two items
            // in the list gives 300 / 3 = 100, formatted by StringUtils.twoDecimal for display
            // while the bean stores the unformatted quotient.
            et_input_sale.setText(StringUtils.twoDecimal(data.getTotalMoeny() / (getAllData().size() + 1)));
            data.setSalesmanval("" + data.getTotalMoeny() / (getAllData().size() + 1));
            tv_delete.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callBack != null) {
                        callBack.toDelete(data);
                    }
                }
            });

            // The watcher lives on the bean, so rebinding the same bean reuses one instance
            // instead of creating a new one each time.
            TextWatcher watcher = data.getWatcher();
            if (watcher == null) {
                watcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Text that is not a number, such as an empty field, throws and is
                            // ignored, so salesmanval keeps its last parsed value.
                            double aDouble = Double.parseDouble(s.toString());
                            data.setSalesmanval("" + aDouble);
                        } catch (Exception e) {
                        }
                    }
                };
                data.setWatcher(watcher);
            }
            et_input_sale.addTextChangedListener(watcher);
            boundWatcher = watcher;


            tv_name_sale.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callBack != null) {
                        callBack.toChangeName(data);
                    }
                }
            });
        }
    }

    public interface CallBack {
        void toDelete(SaleNewBean data);

        void toChangeName(SaleNewBean data);
    }
}
