/*
 * Binds waiter rows, showing each waiter and the formatted per-use price. Clicking any row opens
 * the change-order screen for the id given through setNextId, which is 0 until it is set.
 */
package com.calratix.smartcitypad.consumer_bill;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.newbeautifyact.NewToChangeOrderActivity;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.ArrayList;

public class ConsumerBillWaitersLsitAdapter extends CommonAdapter<PresaleEntity.PresaleListEntity.ServicesList.waiterList> {
    private Context mContext;
    private int id;

    public ConsumerBillWaitersLsitAdapter(Context context) {
        super(context, R.layout.item_consumerbill_waiter, new ArrayList<>());
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, PresaleEntity.PresaleListEntity.ServicesList.waiterList item, int position) {
        holder.setText(R.id.tv_waiter, item.waiters);
        holder.setText(R.id.tv_single_price, "单次消耗：¥" + MathHelper.decimalFormat(item.servicePrice));

        holder.getConvertView().setOnClickListener(new OnNoDoubleClickListener( ) {
            @Override
            protected void onNoDoubleClick(View view) {
                NewToChangeOrderActivity.start(mContext, id);
            }
        });
    }

    /**
     * Must be set before the rows are clicked; every row in this adapter shares the same id.
     */
    public void setNextId(int id) {
        this.id = id;
    }
}
