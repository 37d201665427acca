/*
 * Shows a list of NewMarketCustomerGoodsCouponTimeEntity items in a RecyclerView inside a dialog.
 * The list passed to setList is copied into a new NewMarketGoodsCouponTimeAdapter only once, in
 * onCreate, so it has to be supplied before the first show.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketCustomerGoodsCouponTimeEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketGoodsCouponTimeAdapter;

import java.util.ArrayList;

public class NewMarketAddGoodsCouponListDialog extends Dialog {
    private RecyclerView rv_list;
    private NewMarketGoodsCouponTimeAdapter adapter;
    private ArrayList<NewMarketCustomerGoodsCouponTimeEntity> list = new ArrayList<>();
    /**
     * Only replaces the field. After onCreate has run, the adapter keeps the items it already
     * copied, and this call changes nothing on screen.
     */
    public void setList(ArrayList<NewMarketCustomerGoodsCouponTimeEntity> list){
        this.list = list;
    }

    public NewMarketAddGoodsCouponListDialog(@NonNull Context context) {
        super(context, R.style.dialog_customer_style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_goods_coupon_time_list);
        setCanceledOnTouchOutside(true);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewMarketGoodsCouponTimeAdapter(getContext());
        // Copies the current list into the adapter's own data before the adapter is attached. With
        // no setList call, the dialog shows an empty list.
        adapter.getDatas().addAll(list);
        rv_list.setAdapter(adapter);
    }
    public void dismiss(){
        super.dismiss();
    }
}
