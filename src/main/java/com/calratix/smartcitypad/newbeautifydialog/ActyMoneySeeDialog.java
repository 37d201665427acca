/*
 * Shows the details of one receivable record in a right-docked panel. The header fields come
 * straight from the DataBean passed in. The list of receivable line items is fetched by that
 * record's id and loaded into a RecyclerView adapter. initView has to run before initData because
 * the request callback writes into the adapter that initView creates.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ActyMoneyBean;
import com.calratix.smartcitypad.entity.ActySeeDialogBean;
import com.calratix.smartcitypad.newbeautifyadapter.ActyMoneySeeDialogAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

//活动营销收款查看
public class ActyMoneySeeDialog extends Dialog {
    private TextView tv_gmr_name,tv_ll,tv_gm_time,tv_gmr_tell,tv_acty_name;
    private RecyclerView rv_see_list;
    private ActyMoneySeeDialogAdapter actyMoneySeeDialogAdapter;
    private List<ActySeeDialogBean.DataBean.ShopBusinessReceivablesInfoListBean> seeDialogBeans = new ArrayList<>();
    Context context;
    /**
     * Must be non-null: both the header text and the request id are read from it.
     */
    public ActyMoneyBean.DataBean dataBean;
    public ActyMoneySeeDialog(@NonNull Context context,ActyMoneyBean.DataBean dataBean) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_acty_money_see);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
        initData();
    }

    /**
     * Shows a progress view, then requests the line items for dataBean's id. A failure only hides
     * the progress view.
     */
    private void initData() {
        Progress.show(context);
        MyApiWrapper.getInstance().getBusinessReceivablesInfo(dataBean.getId())
                .execute(new BeanCallback<ActySeeDialogBean>() {
                    @Override
                    protected void onSuccess(ActySeeDialogBean response, int id) {
                        Progress.dismiss();
                        // Each level is null-checked, so a missing level keeps the rows already
                        // shown; any exception while filling the list is swallowed.
                        try {
                            if (response != null){
                                if (response.getData() != null){
                                    if (response.getData().getShopBusinessReceivablesInfoList() != null){
                                        // Clearing before appending makes a reload replace rows
                                        // rather than add to them.
                                        actyMoneySeeDialogAdapter.clear();
                                        actyMoneySeeDialogAdapter.appendToList(response.getData().getShopBusinessReceivablesInfoList());
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    private void initView() {
        tv_acty_name = findViewById(R.id.tv_acty_name);
        tv_gmr_name = findViewById(R.id.tv_gmr_name);
        tv_ll = findViewById(R.id.tv_ll);
        tv_gm_time = findViewById(R.id.tv_gm_time);
        tv_gmr_tell = findViewById(R.id.tv_gmr_tell);
        rv_see_list = findViewById(R.id.rv_see_list);
        rv_see_list.setLayoutManager(new LinearLayoutManager(context));
        actyMoneySeeDialogAdapter = new ActyMoneySeeDialogAdapter(context,seeDialogBeans);
        rv_see_list.setAdapter(actyMoneySeeDialogAdapter);
        tv_acty_name.setText(dataBean.getActivityName());
        tv_gmr_name.setText("购买人："+dataBean.getPurchaserName());
        // Source value 1 is shown as online; any other value is shown as offline.
        tv_ll.setText(dataBean.getBusinessSource() == 1? "来源：线上":"来源：线下");
        tv_gm_time.setText( "购买时间："+dataBean.getPurchaseTime());
        tv_gmr_tell.setText("购买人电话："+dataBean.getPurchaserMobile());
    }

    /**
     * Re-applied on each show: width comes from a dimension resource and height fills the screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }
}
