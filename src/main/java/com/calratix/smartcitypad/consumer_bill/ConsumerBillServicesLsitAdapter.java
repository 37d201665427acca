/*
 * Binds the service lines of one order, showing name, quantity and formatted price. When the order
 * is a service order, each line also gets its own nested vertical list of waiters. The order id
 * and type are supplied through setNextId and read when rows are bound and clicked. A click on a
 * line opens one of two order screens depending on that type.
 */
package com.calratix.smartcitypad.consumer_bill;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.newbeautifyact.NewToChangeOrderActivity;
import com.calratix.smartcitypad.newbeautifyact.PresellToNewOrderActivity;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConsumerBillServicesLsitAdapter extends CommonAdapter<PresaleEntity.PresaleListEntity.ServicesList> {
    private Context mContext;
    /**
     * Replaced with a new instance each time a service row is bound, so it only ever refers to the
     * last row bound.
     */
    private ConsumerBillWaitersLsitAdapter waitersLsitAdapter;
    private int id;
    /**
     * Read by the row click handler; it stays 0 until setNextId is called, which sends clicks to
     * the presell screen.
     */
    private int orderType;
    private int isServiceOrder;

    public ConsumerBillServicesLsitAdapter(Context context,int isServiceOrder) {
        super(context, R.layout.item_consumerbill_servcice, new ArrayList<>());
        this.mContext = context;
        this.isServiceOrder=isServiceOrder;
    }

    @Override
    protected void convert(ViewHolder holder, PresaleEntity.PresaleListEntity.ServicesList item, int position) {
        holder.setText(R.id.tv_program, item.purchaseName);
        holder.setText(R.id.tv_num, item.purchaseNum + "份");
        //单个服务订单放入技师列表
        holder.setText(R.id.tv_price, "¥" + MathHelper.decimalFormat(item.purchasePrice));
        RecyclerView waiters = holder.getView(R.id.rv_waiterList);
        // Only when isServiceOrder is 1 is a fresh waiter adapter built for this row. A null
        // waiterList becomes an empty list, and the order id is passed down for the waiter rows'
        // clicks.
        if (isServiceOrder == 1) {
            waiters.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            waitersLsitAdapter = new ConsumerBillWaitersLsitAdapter(mContext);
            List<PresaleEntity.PresaleListEntity.ServicesList.waiterList> alist = item.waiterList == null ? new ArrayList<>() : item.waiterList;
            waitersLsitAdapter.getDatas().addAll(alist);
            waitersLsitAdapter.setNextId(id);
            waiters.setAdapter(waitersLsitAdapter);
            waiters.setVisibility(View.VISIBLE);
        } else {
            waiters.setVisibility(View.GONE);
        }

        holder.getConvertView().setOnClickListener(new OnNoDoubleClickListener( ) {
            @Override
            protected void onNoDoubleClick(View view) {
                // orderType 0 opens the presell order screen with a null argument, true and the
                // order id; any other type opens the change-order screen for the same id.
                if (orderType == 0) {
                    PresellToNewOrderActivity.open(mContext, null, true, id);
                } else {
                    NewToChangeOrderActivity.start(mContext, id);
                }
            }
        });
    }

    /**
     * Must be called before rows are bound or clicked, since convert and the click handler read
     * both fields.
     */
    public void setNextId(int id, int type) {

        this.id = id;
        this.orderType = type;

    }
}
