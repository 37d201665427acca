/*
 * Shows a right-anchored, full-height dialog with the details of one stored-value checkout,
 * selected by accountId. onCreate inflates and binds the views, then initData fetches the bill
 * with searchBillDetail. On success it fills the text fields and the line-item list; on failure it
 * shows the server message as a toast. Money values are all formatted by
 * BusinessActiveUtils.formatPrice with the same arguments, 20 and 10.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillDetailAndDetailBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewPayDetailAndDetailAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.Progress;

/**
 * describe：美业储值结账詳情
 */
public class NewPayDetailAndDetailDialog extends Dialog {

    Context context;

    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_price_djq;
    private TextView tv_yj_time;
    private TextView tv_px_count;
    private TextView tv_pay_type;
    private TextView tv_old_price;
    private TextView tv_price_act;
    private TextView tv_sale;
    private TextView tv_sale_name;
    private TextView tv_yjlx;
    private TextView tv_yj_price;

    private NoScrollEasyRecycle ev_list;
    private NewPayDetailAndDetailAdapter newPayDetailAndDetailAdapter;

    /**
     * The id sent to searchBillDetail; it is fixed when the dialog is built.
     */
    private int accountId;


    public NewPayDetailAndDetailDialog(Context context, int accountId) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.accountId = accountId;
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_pay_detail_and_detail);
        initView();
        // Runs after initView because the callback writes into the view fields bound there.
        initData(accountId);
    }

    private void initData(int accountId) {

        // The progress indicator shown here is dismissed in both the success and the failure
        // callback.
        Progress.show(context);
        MyApiWrapper.getInstance().searchBillDetail(accountId).execute(new BeanCallback<BillDetailAndDetailBean>() {
            @Override
            protected void onSuccess(BillDetailAndDetailBean response, int id) {
                Progress.dismiss();

                // Text fields are filled only when the response carries data; otherwise they keep
                // their layout text.
                if (response.getData() != null) {
                    tv_name.setText(response.getData().getMemberName());
                    tv_price.setText(BusinessActiveUtils.formatPrice(response.getData().getBalance(), 20, 10));
                    tv_price_djq.setText(BusinessActiveUtils.formatPrice(response.getData().getUsableInterest(), 20, 10));
                    // tv_sale_name is filled with the waiter name only when waiterName is non-null.
                    // Otherwise it keeps its layout text.
                    if (response.getData().getWaiterName() != null) {
                        tv_sale_name.setText(response.getData().getWaiterName());
                    }
                    tv_yjlx.setText(response.getData().getAchievementType());
                    tv_yj_price.setText(BusinessActiveUtils.formatPrice(response.getData().getAchPay(), 20, 10));
                    tv_yj_time.setText(response.getData().getSaleTime());
                    // The order count is turned into text by concatenation, because setText with
                    // an int would be read as a resource id.
                    tv_px_count.setText(response.getData().getOrderCount() + "");
                    tv_pay_type.setText(response.getData().getPayWay());
                    tv_sale.setText(response.getData().getSalesman());
                    tv_old_price.setText(BusinessActiveUtils.formatPrice(response.getData().getShouldPay(), 20, 10));
                    tv_price_act.setText(BusinessActiveUtils.formatPrice(response.getData().getActualPay(), 20, 10));
                }

                // The line-item list is replaced only when the nested list is non-empty; an empty
                // list leaves the adapter as it was, which is empty on first load.
                if (response.getData() != null && response.getData().getData().size() > 0) {
                    newPayDetailAndDetailAdapter.clear();
                    newPayDetailAndDetailAdapter.addAll(response.getData().getData());
                    newPayDetailAndDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // The failure message is shown as a short toast; the fields keep their layout
                // text.
                ToastUitl.showShort(message);
            }
        });

    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_price_djq = findViewById(R.id.tv_price_djq);
        tv_sale_name = findViewById(R.id.tv_sale_name);
        tv_yjlx = findViewById(R.id.tv_yjlx);
        tv_yj_price = findViewById(R.id.tv_yj_price);
        tv_yj_time = (TextView) findViewById(R.id.tv_yj_time);
        tv_px_count = findViewById(R.id.tv_px_count);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_sale = findViewById(R.id.tv_sale);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_price_act = findViewById(R.id.tv_price_act);
        // A non-scrolling list with a vertical layout, showing the bill's line items through
        // NewPayDetailAndDetailAdapter.
        ev_list = (NoScrollEasyRecycle) findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(context));
        newPayDetailAndDetailAdapter = new NewPayDetailAndDetailAdapter(context);
        ev_list.setAdapter(newPayDetailAndDetailAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed width from a dimension resource plus full height and right gravity make the dialog
        // a side panel.
        params.width =getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        //高度设为填充父窗口
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);
    }

}
