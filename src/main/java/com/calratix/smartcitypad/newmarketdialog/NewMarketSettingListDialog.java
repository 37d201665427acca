/*
 * Lists shop devices of one kind, label printers or scales, chosen by the type passed in. Tapping
 * a row opens MarketGoodsTscLabelActivity with the entity for TYPE_PRINT. Any other type builds
 * SyncProductParams and opens SyncProductInformationActivity. Either way the dialog then closes.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.MarketGoodsTscLabelActivity;
import com.calratix.smartcitypad.market_print.SyncProductInformationActivity;
import com.calratix.smartcitypad.market_print.SyncProductParams;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketSettingListAdapter;

import java.util.ArrayList;

public class NewMarketSettingListDialog extends Dialog {
    private ImageView iv_close;
    private TextView tv_tips;
    private RecyclerView rv_list;
    private NewMarketSettingListAdapter adapter;
    /**
     * Only TYPE_PRINT is checked. Any other type value, not just TYPE_WEIGHER, takes the scale
     * branch and title.
     */
    public static int TYPE_PRINT = 2;
    public static int TYPE_WEIGHER = 3;
    private int type;
    private ArrayList<ShopLabelSettingEntity> list = new ArrayList<>();
    private Context context;

    public NewMarketSettingListDialog(Context context, int type, ArrayList<ShopLabelSettingEntity> list) {
        super(context, R.style.dialog_customer_style);
        this.context = context;
        this.type = type;
        // The entries are copied into the dialog's own list, so later changes to the caller's list
        // do not change the rows or the positions used on click.
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_market_setting_list_dialog);
        setCanceledOnTouchOutside(true);
        iv_close = findViewById(R.id.iv_close);
        tv_tips = findViewById(R.id.tv_tips);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        adapter = new NewMarketSettingListAdapter(getContext(), list);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the same list object that was handed to the adapter, so
                // rows and entities line up.
                ShopLabelSettingEntity shopLabelSettingEntity = list.get(position);
                if (type == TYPE_PRINT) {
                    MarketGoodsTscLabelActivity.open(context, shopLabelSettingEntity);
                } else {
                    SyncProductParams params = new SyncProductParams();
                    // Reuses label-setting fields for the scale: printerName becomes the scale
                    // name and connectTypeDesc becomes the ip.
                    params.shopScaleId = shopLabelSettingEntity.shopScaleId;
                    params.shopScaleName = shopLabelSettingEntity.printerName;
                    params.ip = shopLabelSettingEntity.connectTypeDesc;
                    SyncProductInformationActivity.open(context, params);
                }
                // Closes after starting the activity, so each tap opens exactly one screen.
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
        rv_list.setAdapter(adapter);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The title asks the user to pick a label printer for TYPE_PRINT, or an electronic scale
        // otherwise.
        if (type == TYPE_PRINT) {
            tv_tips.setText("选择标签机");
        } else {
            tv_tips.setText("选择电子称");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
