/*
 * Shows a side panel for turning one presale record, fetched by id, into an order. It lists the
 * record's items, the member, the deposit, the remaining balance and the total, and lets the user
 * pick a payment method from a popup. onCreate inflates the layout, then initView binds the views
 * and creates the adapter, and only then does initData request the record. That order matters
 * because the success callback writes into those views and that adapter. The picked method's code
 * is held in payType.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.PresellDeliverInitBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.PresellToPayAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：预售转订单
 */
public class PresellToOrderDialog extends Dialog{
    /**
     * Used for the progress indicator, both adapters, the popup's inflater and its dimension
     * lookups.
     */
    Context context;
    private RecyclerView rv_list;
    private PresellToPayAdapter presellToPayAdapter;
    /**
     * Payment options for the popup, filled once in initView; the list order is the order the rows
     * are shown.
     */
    private List<PayTypeBean> list = new ArrayList<>();
    private NewRegisterPopAdapter newRegisterPopAdapter;
    private TextView tv_zffs;
    /**
     * Code of the payment option picked last; stays 0 until the user picks a row, and none of the
     * option codes is 0.
     */
    private int payType = 0;//支付方式标签类型
    /**
     * Backing list handed to PresellToPayAdapter; server rows reach it through the adapter's
     * appendToList.
     */
    private List<PresellDeliverInitBean.DataBean.PresaleInfosBean> presaleInfosBeans =new ArrayList<>();
    private TextView tv_name;
    private TextView tv_tell;
    private TextView tv_member;
    private TextView tv_name_sell;
    private TextView tv_money_all;
    private TextView tv_price_imprest;
    private TextView tv_money_need;
    /**
     * Presale record id passed to deliverInit when the dialog is created.
     */
    int id;
    public PresellToOrderDialog(@NonNull Context context, int id) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.id = id;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_presell_to_order);
        // Right gravity plus the fixed width set in onStart makes the dialog dock against the
        // right edge.
        getWindow().setGravity(Gravity.RIGHT);
        initView();
        // Must follow initView, since the response handler uses the views and adapter it creates.
        initData(id);
    }
    private void initData(int id) {
        // Both callbacks dismiss this indicator, so it is cleared whether the request succeeds or
        // fails.
        Progress.show(context);
        MyApiWrapper.getInstance().deliverInit(id)
                .execute(new BeanCallback<PresellDeliverInitBean>() {
                    @Override
                    protected void onSuccess(PresellDeliverInitBean response, int id) {
                        Progress.dismiss();
                        // With no data the handler returns after dismissing progress, so every
                        // field keeps its layout default.
                        if(response.getData()!=null){
                            List<PresellDeliverInitBean.DataBean.PresaleInfosBean> responses = response.getData().getPresaleInfos();
                            // appendToList adds to whatever rows are already there; initData runs
                            // once per onCreate.
                            presellToPayAdapter.appendToList(responses);
                        }else{
                            return;
                        }
                        // Text fields are only overwritten when the server value is non-empty,
                        // otherwise the layout's placeholder text stays.
                        if(response.getData().getMemberName()!=null&&!response.getData().getMemberName().isEmpty()){
                            tv_name.setText(response.getData().getMemberName());
                        }
                        if(response.getData().getBusinessName()!=null&&!response.getData().getBusinessName().isEmpty()){
                            tv_member.setText(response.getData().getBusinessName());
                        }
                        if(response.getData().getMobile()!=null&&!response.getData().getMobile().isEmpty()){
                            tv_tell.setText(response.getData().getMobile());
                        }
                        // Unlike the name fields, the three money fields are written on every
                        // successful response, each with a ¥ prefix.
                        tv_price_imprest.setText("¥"+response.getData().getImprest());
                        // Builds a label followed by the balance, with the red colour set after
                        // the amount segment is appended.
                        tv_money_need.setText(new SpanUtils().append("还需付款：")
                                .append("¥"+response.getData().getBalance())
                                .setForegroundColor(Color.parseColor("#FE4849")).create());
                        tv_money_all.setText("¥"+response.getData().getActualPay());
                        if(response.getData().getSalesman()!=null&&!response.getData().getSalesman().isEmpty()){
                            tv_name_sell.setText(response.getData().getSalesman());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failure only clears the indicator; the panel keeps its empty defaults
                        // and the list stays empty.
                        Progress.dismiss();

                    }
                });
    }

    private void initView() {
        // Each label carries a type code that is copied into payType on selection.
        list.add(new PayTypeBean("微信支付",4));
        list.add(new PayTypeBean("支付宝支付",5));
        list.add(new PayTypeBean("信用卡支付",6));
        list.add(new PayTypeBean("储蓄卡支付",7));
        list.add(new PayTypeBean("现金支付",2));
        // The close icon and the cancel button both just dismiss; nothing is submitted.
        findViewById(R.id.iv_close).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_tell = findViewById(R.id.tv_tell);
        tv_member = findViewById(R.id.tv_member);
        tv_zffs = findViewById(R.id.tv_zffs);
        rv_list = findViewById(R.id.rv_list);
        tv_name_sell = findViewById(R.id.tv_name_sell);
        tv_money_all = findViewById(R.id.tv_money_all);
        tv_price_imprest = findViewById(R.id.tv_price_imprest);
        tv_money_need = findViewById(R.id.tv_money_need);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        // Lets the list scroll along with its parent container instead of handling nested
        // scrolling itself.
        rv_list.setNestedScrollingEnabled(false);
        presellToPayAdapter = new PresellToPayAdapter(context,presaleInfosBeans);
        rv_list.setAdapter(presellToPayAdapter);
        // Tapping the payment row opens the option popup anchored to tv_zffs.
        findViewById(R.id.ll_change).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showShopPop();
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }
    private void showShopPop() {
        // A new popup and adapter are built on every tap; nothing is kept between openings except
        // payType and the label text.
        PopupWindow popupWindow = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_shop_name,null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.z510));
        popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.z400));
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(tv_zffs,0,0);
        ListView listView = view.findViewById(R.id.ls_shop);
        newRegisterPopAdapter = new NewRegisterPopAdapter(context,list);
        listView.setAdapter(newRegisterPopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third row sets the label to that option's name and payType
                // to 6.
                tv_zffs.setText(list.get(position).getName());
                payType = list.get(position).getType();
                popupWindow.dismiss();
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Runs on every show, fixing the width to the z1024 dimension and the height to the full
        // screen.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The window is not resized or panned when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }



}
