/*
 * Shows a right-docked cart panel for one table and submits it as a new order or as dishes added
 * to the table's existing order. onCreate builds the rows in PreSubmitAdapter, either from the
 * table's locally stored cart alone or merged with the server's current order. Totals and the
 * button label are always read back from the adapter, so every change to its rows must be followed
 * by setAmount and setSelectCount. A submit goes through checkPermission to insertOrder or
 * appendOrder, and each success leads to print and publishMessage. isAdd, meaning a non-empty
 * orderId, picks the branch at every step.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;
import com.calratix.smartcitypad.interfaces.CheckAccouInterface;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodact.NewFoodTableActivity;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc:普通餐 购物车
 */
public class NewFoodGetRightDialog extends Dialog {

    /**
     * Used for the progress view, toasts, alert dialogs and starting activities; checkPermission
     * casts it to Activity, so a non-Activity context fails there.
     */
    private final Context mContext;
    /**
     * Supplies facilityId, which keys the local cart, plus orderId, member, seller and head-count
     * data for the requests.
     */
    private final TablePageList tablePageList;
    private TextView amountTextView;
    private PreSubmitAdapter preSubmitAdapter;
    private TextView submitOrderTextView;

    /**
     * Docks the window to the end edge and keeps the soft keyboard hidden; onStart sets its size.
     */
    public NewFoodGetRightDialog(@NonNull Context context, TablePageList tablePageList) {
        super(context, R.style.circle_base_dialog_style);
        mContext = context;
        this.tablePageList = tablePageList;

        final Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.END);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_food_right);

        initView();
        // A non-empty orderId loads the existing order first. Otherwise only the local cart and an
        // empty remark row are shown.
        if (isAdd()) {
            loadOrderDetail();
        } else {
            preSubmitAdapter.setNewData(createCommonItem(null));
            setAmount();
            setSelectCount();
        }
    }

    /**
     * Builds the submit label from the adapter's new-item count and total count, e.g. 2 new of 5
     * rows on a new order gives "下单(2), 总(5)", and "加单(2), 总(5)" when adding to an existing order.
     */
    private void setSelectCount() {

        int size = preSubmitAdapter.getNewItems().size();
        String selectCount = (isAdd() ? "加单(" : "下单(") + size + ")";

        int childCount = preSubmitAdapter.childCount();
        SpanUtils spanUtils = new SpanUtils();

        spanUtils.append(selectCount).setFontSize(18, true);
        spanUtils.append(", ");
        spanUtils.append("总(").append(String.valueOf(childCount)).append(")").setFontSize(12, true);
        submitOrderTextView.setText(spanUtils.create());
    }

    /**
     * queryAmount already returns a string, so it is shown as is after the currency sign.
     */
    private void setAmount() {
        amountTextView.setText("合计: ¥" + preSubmitAdapter.queryAmount());
    }

    /**
     * A missing table or an empty orderId both count as a new order.
     */
    private boolean isAdd() {
        return tablePageList != null && !TextUtils.isEmpty(tablePageList.orderId);
    }

    /**
     * Called only when isAdd holds, so orderId is non-empty here; the progress view shown first is
     * dismissed in both callbacks.
     */
    private void loadOrderDetail() {

        Progress.show(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", tablePageList.orderId);

        HttpManager.buildPostRequest("miniappOrder/order/selOrderDetailByOrderId",
                "miniappOrder/order/selOrderDetailByOrderId", map).execute(new SubscriberNetCallBack<NewFoodHasOrderEntity>() {
            @Override
            protected void onSuccess(NewFoodHasOrderEntity newFoodHasOrderEntity, int id) {
                Progress.dismiss();
                // Row order is local cart rows, then the state-2 row carrying the server's order
                // remark, then a state-3 row, then the server's order lines; if the local cart is
                // empty, createCommonItem returns nothing, so the remark row and the server remark
                // are dropped.
                List<NewFoodHasOrderEntity.ScPresaleInfosBean> rows = new ArrayList<>(createCommonItem(newFoodHasOrderEntity.orderRemarks));
                NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean = new NewFoodHasOrderEntity.ScPresaleInfosBean();
                scPresaleInfosBean.state = 3;
                rows.add(scPresaleInfosBean);
                rows.addAll(newFoodHasOrderEntity.orderDetailDOS);

                preSubmitAdapter.setNewData(rows);
                setAmount();
                setSelectCount();
            }

            @Override
            protected void onFailure(String errorMessage) {
                Progress.dismiss();
                CommToast.showShortMessage(errorMessage);
                // Without the existing order the panel cannot be shown correctly, so a failed load
                // closes it.
                NewFoodGetRightDialog.this.dismiss();
            }
        });

    }

    /**
     * Maps each local cart entry of this table to a state-1 row and appends one state-2 row
     * holding orderRemark; an empty cart yields an empty list with no remark row.
     */
    private List<NewFoodHasOrderEntity.ScPresaleInfosBean> createCommonItem(String orderRemark) {
        List<NewShopFoodBean> list = GreenDaoUtils.getInstance().getList(tablePageList.facilityId);
        if (list.isEmpty()) {
            return new ArrayList<>();
        }

        List<NewFoodHasOrderEntity.ScPresaleInfosBean> result = new ArrayList<>();
        for (NewShopFoodBean newShopFoodBean : list) {
            NewFoodHasOrderEntity.ScPresaleInfosBean mapper = mapper(newShopFoodBean);
            result.add(mapper);
        }
        // add commonItem
        NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean = new NewFoodHasOrderEntity.ScPresaleInfosBean();
        scPresaleInfosBean.state = 2;
        scPresaleInfosBean.goodsSpecRemarks = orderRemark;
        result.add(scPresaleInfosBean);
        return result;
    }

    /**
     * Copies one stored cart entry into a row; both unitPrice and modifyPrice start from the
     * stored price, e.g. "12.5" gives 12.5, and a non-numeric price string throws
     * NumberFormatException.
     */
    private NewFoodHasOrderEntity.ScPresaleInfosBean mapper(NewShopFoodBean newShopFoodBean) {
        NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean = new NewFoodHasOrderEntity.ScPresaleInfosBean();
        scPresaleInfosBean.state = 1;
        scPresaleInfosBean.stockName = newShopFoodBean.getGuigeName();
        scPresaleInfosBean.goodsSpecId = newShopFoodBean.getGuigeId();
        scPresaleInfosBean.detailId = newShopFoodBean.getFoodId();
        scPresaleInfosBean.sellNum = newShopFoodBean.getFoodCount();
        scPresaleInfosBean.goodsSpecName = newShopFoodBean.getFoodName();
        scPresaleInfosBean.imageUrl = newShopFoodBean.getFoodUrl();
        scPresaleInfosBean.unitId = newShopFoodBean.getUnits();
        // 设置价格是单价
        scPresaleInfosBean.unitPrice = Double.parseDouble(newShopFoodBean.getFoodPrice());
        scPresaleInfosBean.modifyPrice = Double.parseDouble(newShopFoodBean.getFoodPrice());
        scPresaleInfosBean.goodsStatus = newShopFoodBean.getGoodsStatus();
        scPresaleInfosBean.goodsSpecStatus = newShopFoodBean.getGoodsSpecStatus();
        // A positive packageId marks the row as a package; zero or negative leaves isTc false.
        scPresaleInfosBean.isTc = newShopFoodBean.getPackageId() > 0;
        scPresaleInfosBean.packageId = newShopFoodBean.getPackageId();
        scPresaleInfosBean.setPackageTimeStamp(newShopFoodBean.getPackageTimeStamp());
        scPresaleInfosBean.stayGoodsId = newShopFoodBean.getStayGoodsId();
        scPresaleInfosBean.allNum = newShopFoodBean.getAllNum();
        return scPresaleInfosBean;
    }

    /**
     * Binds the views, attaches the adapter, and wires the submit, quantity-change and clear-all
     * handlers.
     */
    private void initView() {
        amountTextView = findViewById(R.id.tx_all_pay);
        TextView removeTextView = findViewById(R.id.tx_dele_all);
        submitOrderTextView = findViewById(R.id.tx_to_order);
        RecyclerView preOrderList = findViewById(R.id.preOrderList);
        preSubmitAdapter = new PreSubmitAdapter(mContext, tablePageList);
        preOrderList.setAdapter(preSubmitAdapter);

        submitOrderTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull View view) {
                // Submission needs at least one new item; rows loaded from the server alone do not
                // count.
                if (preSubmitAdapter.getNewItems().isEmpty()) {
                    CommToast.showShortMessage("请选择菜品!");
                    return;
                }
                checkPermission();
            }
        });
        // Quantity edits inside the adapter refresh the total and the label through this callback.
        preSubmitAdapter.setChangeListener(new PreSubmitAdapter.BuyNumberChangeListener() {
            @Override
            public void change() {
                setAmount();
                setSelectCount();
            }
        });
        removeTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull View view) {
                // Only this table's cart rows are deleted; other tables keep theirs.
                // The event tells EventBus subscribers that cart counts changed.
                GreenDaoUtils.getInstance().getDao().deleteInTx(GreenDaoUtils.getInstance().getList(tablePageList.facilityId));
                preSubmitAdapter.removeNewItem();
                EventBus.getDefault().post(new BuyNumberChangeEvent());
                setAmount();
                setSelectCount();
            }
        });
    }

    /**
     * Adding to an existing order skips the login verification and goes straight to appendOrder.
     */
    private void checkPermission() {
        if (isAdd()) {
            appendOrder();
        } else {
            Progress.show(mContext);
            // 首次校验权限
            Map<String, Object> params = new HashMap<>();
            params.put("merchantId", Constant.getShopInfo().getMerchantId());
            HttpManager.buildPostRequest("shopKitchen/getLoginVerificationStatus",
                    "shopKitchen/getLoginVerificationStatus", params).execute(new SubscriberNetCallBack<Integer>() {
                @Override
                protected void onSuccess(Integer integer, int id) {
                    // A status of 1 requires the account check dialog; any other value, including
                    // null, places the order at once while the progress view shown above stays up.
                    if (integer != null && integer == 1) {
                        // The progress view is hidden while the account dialog is open, which is
                        // why insertOrder(true) shows it again; a failed check just ends with no
                        // order.
                        Progress.dismiss();
                        DialogUtils.checkAccout((Activity) mContext, new CheckAccouInterface() {
                            @Override
                            public void resultAccout(boolean isSuccess) {
                                if (isSuccess) {
                                    insertOrder(true);
                                }
                            }
                        });
                    } else {
                        // 直接下单
                        insertOrder(false);
                    }
                }

                @Override
                protected void onFailure(String errorMessage) {
                    Progress.dismiss();
                    CommToast.showShortMessage(errorMessage);
                }
            });
        }
    }

    /**
     * loading tells whether the progress view must be shown again, which is needed only after the
     * account dialog hid it; the view stays up until print finishes or a request fails.
     */
    private void insertOrder(boolean loading) {

        if (loading) {
            Progress.show(mContext);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", Constant.getShopInfo().getMerchantId());
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("facilityId", tablePageList.facilityId);
        map.put("orderFrom", 1);
        map.put("orderDishStatus", 0);
        map.put("saleUserId", tablePageList.saleUserId);
        map.put("saleUserName", tablePageList.saleUserName);

        map.put("operatorUserId", Constant.getUser().getId());
        map.put("operatorUserName", Constant.getUser().getUsername());

        map.put("peopleNum", tablePageList.eatNumber);

        String orderRemark = preSubmitAdapter.getOrderRemark();
        // A null or empty remark is sent as an empty string.
        map.put("orderRemarks", TextUtils.isEmpty(orderRemark) ? "" : orderRemark);

        // The same adapter total is sent as both the amount owed and the amount paid.
        String s = preSubmitAdapter.queryAmount();
        map.put("shouldPay", s);
        map.put("actualPay", s);

        map.put("insertOrderDetailFroms", preSubmitAdapter.getOrderForm());

        // memberId is sent only when positive; zero or negative means no member.
        if (tablePageList.memberId > 0) {
            map.put("memberId", tablePageList.memberId);
        }

        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrder/insertOrder",
                "miniappOrder/order/scFoodTableOrder/insertOrder", map).execute(new SubscriberNetCallBack<SubmitResultEntity>() {
            @Override
            protected void onSuccess(SubmitResultEntity submitResultEntity, int id) {
                // 打印
                print(submitResultEntity.id);
                // 发送状态
                publishMessage(submitResultEntity.id);
            }

            @Override
            protected void onFailure(String errorMessage) {
                Progress.dismiss();
                CommToast.showShortMessage(errorMessage);
            }
        });

    }

    /**
     * Tells FoodConnectionManager about the order: the existing orderId with type 8 when adding
     * dishes, otherwise the new order's id with type 2.
     */
    private void publishMessage(String orderId) {
        FoodMessage foodMessage = new FoodMessage();
        foodMessage.orderId = isAdd() ? tablePageList.orderId : orderId;
        foodMessage.facilityId = tablePageList.facilityId;
        foodMessage.type = isAdd() ? 8 : 2;

        FoodConnectionManager.getInstance().sendMessage(foodMessage);
    }

    /**
     * Requests printing for the order: only the newly added dishes when adding, the full print
     * form for a new order.
     */
    private void print(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // 新加菜的
        if (isAdd()) {
            map.put("insertOrderDetailFroms", preSubmitAdapter.getAppendPrintForm());
        } else {
            map.put("insertOrderDetailFroms", preSubmitAdapter.getPrintForm());
        }
        HttpManager.buildPostRequest("miniappOrder/print/scGoodsPrint/pushRset",
                "miniappOrder/print/scGoodsPrint/pushRset", map).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object o, int id) {
                // This success handler closes the progress view that insertOrder or appendOrder
                // left open.
                Progress.dismiss();
                FoodMessage foodMessage = new FoodMessage();
                foodMessage.orderId = isAdd() ? tablePageList.orderId : orderId;
                foodMessage.facilityId = tablePageList.facilityId;
                // A PRINT message follows the order message from publishMessage for the same order
                // and table.
                foodMessage.type = FoodRemoteType.PRINT;
                FoodConnectionManager.getInstance().sendMessage(foodMessage);

                String message = isAdd() ? "加单成功,请到前台取单" : "下单成功,请到前台取单";
                // The table's local cart is cleared only after printing succeeds. After an order or
                // print failure, the cart stays for a retry.
                GreenDaoUtils.getInstance().getDao().deleteInTx(GreenDaoUtils.getInstance().getList(tablePageList.facilityId));
                // The event goes out after the local cart is deleted, so EventBus subscribers see
                // the emptied cart.
                EventBus.getDefault().post(new OrderSubmitSuccessEvent());
                // The alert cannot be cancelled, so the user must confirm before
                // clearDataAndDismiss runs.
                new AlertDialog.Builder(mContext).setCancelable(false).setMessage(message).setPositiveButton("确定", (dialog, which) -> {
                    clearDataAndDismiss();
                }).show();

            }

            @Override
            protected void onFailure(String errorMessage) {
                Progress.dismiss();
                CommToast.showShortMessage(errorMessage);
            }
        });
    }

    /**
     * Posts only the newly added dishes to the existing order; the progress view is shown here
     * because checkPermission shows none on this path.
     */
    private void appendOrder() {
        Map<String, Object> map = new HashMap<>();
        Progress.show(mContext);
        map.put("orderId", tablePageList.orderId);
        String amount = preSubmitAdapter.queryAmount();
        map.put("shouldPay", amount);
        map.put("actualPay", amount);
        map.put("orderFrom", 1);

        String orderRemark = preSubmitAdapter.getOrderRemark();
        map.put("orderRemarks", TextUtils.isEmpty(orderRemark) ? "" : orderRemark);

        if (tablePageList.memberId > 0) {
            map.put("memberId", tablePageList.memberId);
        }
        // 加单 传的是新加的菜
        map.put("insertOrderDetailFroms", preSubmitAdapter.getNewsOrderForm());
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrder/addDish",
                "miniappOrder/order/scFoodTableOrder/addDish", map).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object o, int id) {
                // Both calls use the existing orderId, since this request returns no new one.
                print(tablePageList.orderId);

                publishMessage(tablePageList.orderId);
            }

            @Override
            protected void onFailure(String errorMessage) {
                Progress.dismiss();
                CommToast.showShortMessage(errorMessage);
            }
        });

    }

    /**
     * Always opens NewFoodMainActivity; when the table has a positive memberId,
     * NewFoodTableActivity is started after it, so it ends up on top. Then the panel is closed.
     */
    private void clearDataAndDismiss() {
        mContext.startActivity(new Intent(mContext, NewFoodMainActivity.class));
        boolean isMan = tablePageList != null && tablePageList.memberId > 0;
        if (isMan) {
            Intent intent = new Intent(mContext, NewFoodTableActivity.class);
            mContext.startActivity(intent);
        }
        dismiss();
    }


    /**
     * Size is applied on each start: width from the z1024 dimension, full height.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null) {
            WindowManager.LayoutParams windowLayoutParam = getWindow().getAttributes();
            windowLayoutParam.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
            windowLayoutParam.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(windowLayoutParam);
        }
    }
}
