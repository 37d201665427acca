/*
 * Shows one row per customer record with the member name, mobile number and shop name, starting
 * from an empty list that the caller fills through the base adapter. A tap on the row's container
 * passes the bound record to the listener given to setListener. If no listener is set, taps do
 * nothing.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketCustomerInfoEntity;

import java.util.ArrayList;

public class NewMarketCustomerOrderAdapter extends CommonAdapter<NewMarketCustomerInfoEntity> {

    private NewMarketCustomerOrderClickListener listener;

    public NewMarketCustomerOrderAdapter(Context context) {
        super(context, R.layout.item_new_market_customer_order, new ArrayList<>());
    }

    public void setListener(NewMarketCustomerOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final NewMarketCustomerInfoEntity entity, final int position) {
        holder.setText(R.id.tv_customer_name, entity.memberName);
        holder.setText(R.id.tv_customer_phone, entity.mobile);
        holder.setText(R.id.tv_shop_name, entity.shopName);
        RelativeLayout rl_item = holder.getView(R.id.rl_item);
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });
    }

    /**
     * 接口
     */
    public interface NewMarketCustomerOrderClickListener{

        void onItemClick(NewMarketCustomerInfoEntity entity);

    }

}
