/*
 * Shows a modal list of a bill's payment entries in which each entry's payment type can be swapped
 * for one from a fixed menu, then hands the edited list back. The constructor copies the incoming
 * list, and onCreate binds that copy to a RecyclerView through PayListAdapter. Each row's spinner
 * writes the chosen menu item's type and name straight into that row's entity. Confirm passes the
 * list to the callback set through setCallback, if there is one, and dismisses the dialog; the
 * close icon only dismisses. onStart fixes the window at 560 by 660 dp.
 */
package com.calratix.smartcitypad.cashier.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.hintspinner.HintSpinner;
import com.jaiselrahman.hintspinner.HintSpinnerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.base.OnItemSelectedAdapterListener;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.MathHelper;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailChangePayTypeDialog extends Dialog {
    public final String title;
    /**
     * A new ArrayList built from the constructor argument, so row order and count are independent
     * of the caller's list, but it holds the same entity objects, which the spinners modify in
     * place.
     */
    private final List<BillDetailEntity.PayInfoDosEntity> payList;
    /**
     * Optional; when it is null, confirm just closes the dialog.
     */
    private Function<List<BillDetailEntity.PayInfoDosEntity>> callback;

    public OrderDetailChangePayTypeDialog(@NonNull Context context, String title, List<BillDetailEntity.PayInfoDosEntity> thirdPayList) {
        super(context, R.style.circle_base_dialog_style);
        this.title = title;
        this.payList = new ArrayList<>(thirdPayList);
    }

    public void setCallback(Function<List<BillDetailEntity.PayInfoDosEntity>> callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps can't close the dialog; only the confirm button and the
        // close icon dismiss it.
        setCancelable(false);
        setContentView(R.layout.dialog_order_detail_change_pay_type);
        TextView title = findViewById(R.id.change_pay_type_title);
        title.setText(this.title);

        findViewById(R.id.change_pay_type_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callback != null) {
                    // The list already carries every spinner choice, because onItemSelected writes
                    // into the entities at the moment of selection.
                    callback.run(payList);
                }
                dismiss();
            }
        });
        ImageView close = findViewById(R.id.change_pay_type_close);
        close.setColorFilter(Color.parseColor("#999999"));
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        RecyclerView listView = findViewById(R.id.change_pay_type_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new PayListAdapter(getContext(), payList));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Sizes are applied in onStart, once the window exists, converting 560 and 660 dp to
            // pixels for the current screen density.
            params.width = DensityUtils.dp2px(getContext(), 560);
            params.height = DensityUtils.dp2px(getContext(), 660);
            window.setAttributes(params);
        }
    }

    public static class PayListAdapter extends CommonAdapter<BillDetailEntity.PayInfoDosEntity> {
        /**
         * The same fixed menu is offered in every row; its order defines the position-to-type
         * mapping used in onItemSelected, so reordering the add calls changes which type each
         * position selects.
         */
        private final List<FoodPayTypeMenu> payTypeMenus = new ArrayList<>();

        public PayListAdapter(Context context, List<BillDetailEntity.PayInfoDosEntity> payList) {
            super(context, R.layout.item_order_detail_pay_info, payList);
            payTypeMenus.add(FoodPayTypeMenu.CASH);
            payTypeMenus.add(FoodPayTypeMenu.ALY);
            payTypeMenus.add(FoodPayTypeMenu.WE_CHAT);
            payTypeMenus.add(FoodPayTypeMenu.BANK_CARD);
            payTypeMenus.add(FoodPayTypeMenu.CREDIT_CARD);
            payTypeMenus.add(FoodPayTypeMenu.MEI_TUAN);
        }

        @Override
        protected void convert(ViewHolder holder, BillDetailEntity.PayInfoDosEntity payInfoDosEntity, int position) {
            // The label reads accountName at bind time, which is the same field the spinner later
            // overwrites.
            holder.setText(R.id.pay_type_amount, "原支付方式: " + payInfoDosEntity.accountName + ":" + MathHelper.decimalFormat(payInfoDosEntity.paymentAmount));
            HintSpinner payTypeSpinner = holder.getView(R.id.pay_type_select);
            // Rows whose paymentId is 3 get a disabled spinner, so their type can't be changed
            // here.
            payTypeSpinner.setEnabled(payInfoDosEntity.paymentId != 3);
            // A new adapter is built on every bind, all sharing the one payTypeMenus list; the
            // third argument is the hint shown before anything is picked.
            payTypeSpinner.setAdapter(new HintSpinnerAdapter<FoodPayTypeMenu>(mContext, payTypeMenus, "请选择支付方式") {
                @Override
                public String getLabelFor(FoodPayTypeMenu payType) {
                    return payType.name;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setTextSize(14);
                    return view;
                }
            });
            payTypeSpinner.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes payTypeMenus directly: picking position 2, for example,
                    // sets paymentId to WE_CHAT.type and accountName to its name. Any exception
                    // from the lookup, such as a position outside the list, is printed and the
                    // entity is left as it was.
                    try {
                        FoodPayTypeMenu payType = payTypeMenus.get(position);
                        payInfoDosEntity.paymentId = payType.type;
                        payInfoDosEntity.accountName = payType.name;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
