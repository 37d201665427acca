/*
 * Shows the order already placed for one table in a dialog docked at the right edge of the screen.
 * When it is created it loads the order's detail lines by the table's order id, fills the header
 * labels and the list, and totals the price. Removing a line asks for confirmation, then posts a
 * return-dish request. If that succeeds it broadcasts a RETURN_FOOD message, reloads the order and
 * sends a return print ticket. While started, the dialog listens on EventBus so that other
 * devices' RETURN_FOOD events for the same table reload the list quietly. The "to order" button
 * hands the shared TablePageList to the ordering page and finishes the host activity.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteEvent;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfoodact.SwitchTablePageListEvent;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.newfoodadapter.NewFoodUseAdapter;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本桌已点对话框
 */
public class NewFoodHasDialog extends Dialog {

    /**
     * Used for progress, toasts, the adapter and the confirmation dialog; it is cast to Activity
     * only after an instanceof check.
     */
    private Context mContext;
    private TextView tx_table_uesr;
    private TextView tx_user_number;
    private TextView tx_orderid;
    private TextView tx_order_time;
    private TextView txRemark;
    private RecyclerView listContainerView;
    private TextView toOrder;
    /**
     * Shared with the caller: facilityId and orderId feed every request and event match, and
     * memberId is written back into it before switching pages.
     */
    private TablePageList tablePageList;
    private NewFoodUseAdapter newFoodUseAdapter;
    private TextView tx_all_pay;
    /**
     * Holds the most recent successful order response; each reload replaces it.
     */
    private NewFoodHasOrderEntity responseData;

    /**
     * 会员id
     */
    private int memberId;

    /**
     * Gravity END is set here, before onCreate, so the window opens against the end edge; onStart
     * later fixes its size.
     */
    public NewFoodHasDialog(Context context, TablePageList tablePageList) {
        super(context, R.style.circle_base_dialog_style);
        mContext = context;

        this.tablePageList = tablePageList;

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.END);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_order);

        // The views must be looked up after setContentView, and initView also starts the first
        // load.
        initView();
    }

    private void initView() {

        tx_table_uesr = findViewById(R.id.tx_table_uesr);
        tx_user_number = findViewById(R.id.tx_user_number);
        tx_orderid = findViewById(R.id.tx_orderid);
        tx_order_time = findViewById(R.id.tx_order_time);
        txRemark = findViewById(R.id.tx_remark);
        listContainerView = findViewById(R.id.orderDetailListContainer);
        tx_all_pay = findViewById(R.id.tx_all_pay);
        toOrder = findViewById(R.id.tx_to_order);
        // The dialog is dismissed first, so it is gone before the activity finishes.
        toOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //先关闭当前对话框
                NewFoodHasDialog.this.dismiss();

                // The guard matters because toSwitchTablePage casts mContext to Activity and
                // finishes it.
                if (mContext instanceof Activity) { // 跳转到下单界面

                    // memberId stays 0 until a load succeeds; a zero never overwrites a member id
                    // already stored in tablePageList.
                    if (memberId > 0) {
                        tablePageList.memberId = memberId;
                    }

                    NewFoodHasDialog.this.toSwitchTablePage();
                }
            }
        });

        tx_table_uesr.setText("桌号：" + tablePageList.facilityName);

        newFoodUseAdapter = new NewFoodUseAdapter(mContext);
        // Each delete opens a confirmation that cannot be cancelled by back or an outside touch,
        // so only its two buttons close it.
        newFoodUseAdapter.setDelListener(new NewFoodUseAdapter.OnMenuDelListener() {
            @Override
            public void del(final NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean) {
                new AlertDialog.Builder(mContext)
                        .setMessage("是否退菜?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NewFoodHasDialog.this.delFood(scPresaleInfosBean);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(false)
                        .show();
            }
        });

        listContainerView.setAdapter(newFoodUseAdapter);
        // The first load shows the progress view because the user opened the dialog.
        getUseOrder(true);

    }

    /**
     * 跳转到下单界面
     */
    private void toSwitchTablePage() {
        // The event is posted before finish(), so subscribers receive the table data while the
        // activity is being torn down.
        EventBus.getDefault().post(new SwitchTablePageListEvent(tablePageList));
        ((Activity) mContext).finish();
    }

    /*
     * 退菜
     * */
    private void delFood(final NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean) {
        // Both callbacks dismiss the progress, so it never stays on screen after the request.
        Progress.show(mContext);
        Map<String, Object> map = new HashMap<>();
        // The line is identified by its detail id, and the operator is the logged-in user's id.
        map.put("orderDetailId", scPresaleInfosBean.detailId);
        map.put("operatorId", Constant.getUser().getId());

        HttpManager
                .buildPostRequest("miniappOrder/order/returnDish",
                        "miniappOrder/order/returnDish",
                        map)
                .execute(new SubscriberNetCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object response, int id) {

                        Progress.dismiss();
                        ToastUitl.showShort("退菜成功!");
                        FoodMessage message = new FoodMessage();
                        message.facilityId = tablePageList.facilityId;
                        message.orderId = tablePageList.orderId; //订单id
                        message.type = FoodRemoteType.RETURN_FOOD;
                        // Order after success: broadcast to other devices, reload this order with
                        // the progress view, then request the print ticket.
                        FoodConnectionManager.getInstance().sendMessage(message);
                        getUseOrder(true);

                        // print gets the bean captured at delete time, so the ticket uses the
                        // returned line's spec and quantity, not the reloaded data.
                        NewFoodHasDialog.this.print(scPresaleInfosBean);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });

    }

    /**
     * 退菜后打印退单信息
     */
    private void print(final NewFoodHasOrderEntity.ScPresaleInfosBean infosBean) {

        // The request body is the order id plus a one-element list with spec id, quantity and the
        // fixed remark "退单"; failures are ignored.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", tablePageList.orderId);
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("goodsSpecId", infosBean.goodsSpecId); // 规格Id
        detail.put("sellNum", infosBean.sellNum); // 规格数量
        detail.put("goodsSpecRemarks", "退单"); // 下单备注
        list.add(detail);
        map.put("insertOrderDetailFroms", list);
        HttpManager.buildPostRequest("miniappOrder/print/scGoodsPrint/pushRset",
                "miniappOrder/print/scGoodsPrint/pushRset",
                map)
                .execute(new SubscriberNetCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object response, int id) {
                        FoodMessage message = new FoodMessage();
                        // This PRINT message puts the returned line's detail id in orderId, while
                        // the RETURN_FOOD message above carries the table's order id.
                        message.orderId = infosBean.detailId;
                        message.facilityId = tablePageList.facilityId;
                        message.type = FoodRemoteType.PRINT;
                        FoodConnectionManager.getInstance().sendMessage(message);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }


    /**
     * 接收遠程消息
     * 此行为在主线程
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteEvent(FoodRemoteEvent event) {
        // 忽略自己发布的消息
        if (event.isSelf()) {
            return;
        }

        // Only return-dish events for this dialog's table trigger a reload, and that reload skips
        // the progress view so remote updates do not block the screen.
        if (event.facilityId == tablePageList.facilityId && event.type == FoodRemoteType.RETURN_FOOD) {
            getUseOrder(false); // 更新数据
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the register call in onStart, so remote events arrive only while the
        // dialog is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this); // 开启事件监听器

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width comes from the z1024 dimension and the height is full screen; with END
            // gravity this makes a side panel.
            layoutParams.width = getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.z1024);
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 获取已点菜
     */
    public void getUseOrder(boolean isShowDelog) {
        // Pass true for user-started loads and false for background refreshes; both callbacks call
        // Progress.dismiss in either case.
        if (isShowDelog) {
            Progress.show(mContext);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("orderId", tablePageList.orderId);

        HttpManager
                .buildPostRequest("miniappOrder/order/selOrderDetailByOrderId",
                        "miniappOrder/order/selOrderDetailByOrderId",
                        map)
                .execute(new SubscriberNetCallBack<NewFoodHasOrderEntity>() {

                    @Override
                    protected void onSuccess(NewFoodHasOrderEntity response, int id) {

                        Progress.dismiss();
                        responseData = response;
                        newFoodUseAdapter.setNewData(responseData.orderDetailDOS);
                        tx_user_number.setText("人数：" + responseData.peopleNum);
                        tx_orderid.setText("单号：" + responseData.id);
                        tx_order_time.setText("下单时间:" + responseData.createTime);
                        txRemark.setText(responseData.orderRemarks);
                        tx_all_pay.setText("合计：¥" + getOrderAmount(response.orderDetailDOS));

                        // memberId is taken from the latest order, so the "to order" button
                        // forwards whichever member the server last reported.
                        NewFoodHasDialog.this.memberId = response.memberId;
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                        // A failed load closes the dialog rather than leaving it empty.
                        NewFoodHasDialog.this.dismiss();
                    }
                });
    }


    /**
     * Sums sellNum × modifyPrice over the lines whose modifyStatus is below 2. For example, lines
     * (2, 12.5, status 0) and (1, 8, status 2) give 25.0, which is passed to twoDecimal.
     */
    private String getOrderAmount(List<NewFoodHasOrderEntity.ScPresaleInfosBean> orderDetailDOS) {
        // A null or empty list returns "0.00" directly, without formatting.
        if (orderDetailDOS == null || orderDetailDOS.isEmpty()) {
            return "0.00";
        }
        double amount = 0;

        for (NewFoodHasOrderEntity.ScPresaleInfosBean orderDetailDO : orderDetailDOS) {
            if (orderDetailDO.modifyStatus < 2) {
                amount = amount + ((orderDetailDO.sellNum) * (orderDetailDO.modifyPrice));
            }
        }
        return StringUtils.twoDecimal(amount);
    }
}
