/*
 * Shows one order's details in a dialog sized to the screen. onCreate inflates the layout, looks
 * up the views and the item-list adapter, wires the close button and then posts the order id to
 * fetch a FoodOrderDetailEntity. A successful response fills the header labels and hands the order
 * items to the adapter, while a failure shows the message and closes the dialog. The dispose flag
 * is set when the dialog is dismissed, and it makes any response that arrives afterwards return
 * without touching the progress indicator or the views. initView must run before loadData because
 * bindData writes into the views and the adapter that initView creates.
 */
package com.calratix.smartcitypad.app_print;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.MathHelper;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.NewFoodOrderItemInfoAdapter;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.view.Progress;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class PrintOrderDetailFragment extends Dialog {
    private final Context mContext;
    private final String mOrderId;
    /**
     * Set once in the dismiss listener and never cleared. Both network callbacks check it first,
     * so a response that arrives after the dialog has closed does nothing.
     */
    private boolean dispose = false;

    private TextView tableName;
    private TextView orderDetailEatNum;
    private TextView orderDetailServerPersonal;
    private TextView orderDetailOrderNumber;
    private TextView orderDetailOrderCreateTime;
    private TextView orderDetailCount;
    private TextView orderDetailAmount;
    private TextView printOrderDetailRemark;
    private NewFoodOrderItemInfoAdapter foodAdapter;

    public PrintOrderDetailFragment(Context context, String orderId) {
        super(context, R.style.circle_base_dialog_style);
        mContext = context;
        mOrderId = orderId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();

        Point point = ScreenUtils.getScreenSize(getContext());
        // The window is resized each time the dialog starts: two thirds of the screen width, and
        // the screen height less 120 pixels. The division runs before the multiplication in
        // integer math, so a 1000-pixel-wide screen gives 1000 / 3 = 333, then 666.
        lp.width = point.x / 3 * 2;
        lp.height = point.y - 120;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_food_order_detail);

        initView();
        initListener();
        loadData();

        // A request may still be running when the user closes the dialog, so dismissing also hides
        // any progress that is still showing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Progress.dismiss();
                dispose = true;
            }
        });
    }

    /**
     * Shows the progress indicator before posting the order id. Each callback hides the progress
     * itself, but only while the dialog has not been dismissed.
     */
    private void loadData() {
        Progress.show(mContext);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", mOrderId);

        HttpManager.buildPostRequest("miniappOrder/order/selOrderDetailByOrderId", "miniappOrder/order/selOrderDetailByOrderId", paramsMap)
                .execute(new SubscriberNetCallBack<FoodOrderDetailEntity>() {
            @Override
            protected void onSuccess(FoodOrderDetailEntity data, int code) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();

                bindData(data);
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }
                Progress.dismiss();
                CommToast.showShortMessage(message);
                // Closing here also runs the dismiss listener, which sets dispose.
                PrintOrderDetailFragment.this.dismiss();
            }
        });
    }

    private void initView() {
        tableName = findViewById(R.id.orderDetailTableName);
        orderDetailEatNum = findViewById(R.id.orderDetailEatNum);
        orderDetailServerPersonal = findViewById(R.id.orderDetailServerPersonal);
        orderDetailOrderNumber = findViewById(R.id.orderDetailOrderNumber);
        orderDetailOrderCreateTime = findViewById(R.id.orderDetailOrderCreateTime);
        orderDetailCount = findViewById(R.id.orderDetailCount);
        orderDetailAmount = findViewById(R.id.orderDetailAmount);
        printOrderDetailRemark = findViewById(R.id.printOrderDetailRemark);


        RecyclerView rvOrderDetailFoodList = findViewById(R.id.printOrderDetailFoodList);
        rvOrderDetailFoodList.setLayoutManager(new LinearLayoutManager(mContext));

        foodAdapter = new NewFoodOrderItemInfoAdapter(mContext);
        // 不显示状态
        foodAdapter.visibleLayer(false);
        rvOrderDetailFoodList.setAdapter(foodAdapter);
    }

    private void bindData(FoodOrderDetailEntity data) {
        tableName.setText("桌号: " + data.facilityName);
        orderDetailEatNum.setText("用餐人数: " + data.peopleNum + "人");
        orderDetailServerPersonal.setText("服务人员: " + data.saleUserName);
        orderDetailOrderNumber.setText("订单编号: " + data.id);
        orderDetailOrderCreateTime.setText("下单时间: " + data.createTime);
        // The count is the number of entries in orderDetailDOS; no per-item quantity is summed.
        orderDetailCount.setText("商品总数: " + getGoodsCount(data) + "份");
        orderDetailAmount.setText("总计: " + MathHelper.decimalFormat(data.actualPay) + "元");
        // An empty or null remark shows the placeholder 无 rather than a blank label.
        printOrderDetailRemark.setText(TextUtils.isEmpty(data.orderRemarks) ? "无" : data.orderRemarks);

        setFoodList(data);
    }

    private void setFoodList(FoodOrderDetailEntity data) {
        foodAdapter.setNewData(data.orderDetailDOS);
    }

    private int getGoodsCount(FoodOrderDetailEntity data) {
        return SafeObject.getList(data.orderDetailDOS).size();
    }

    private void initListener() {
        ImageView printOrderDetailClose = this.findViewById(R.id.printOrderDetailClose);
        // Tints the close icon dark grey. Tapping it dismisses the dialog, which runs the same
        // cleanup as a failed load.
        printOrderDetailClose.setColorFilter(Color.parseColor("#333333"));
        printOrderDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
