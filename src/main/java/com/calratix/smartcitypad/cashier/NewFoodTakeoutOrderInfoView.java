/*
 * Shows and edits one takeout order in a cashier panel: customer and rider header, status button,
 * item list, totals and remarks. loadDetail keeps the table entry and fetches the order detail
 * through NewFoodOrderDataLoader, then fills the adapter, totals and the kitchen-print label. User
 * actions either post to the server or queue tickets on NewFoodPrintClient. After a successful
 * server write the code sends a FoodMessage through FoodConnectionManager and updates the cached
 * entities in place. Every network callback checks the dispose flag, which onDestroy sets, so no
 * UI work runs after the panel is destroyed, and refreshState reloads the detail when a remote
 * event names this order.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.StaffListEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteEvent;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

/**
 * bindData and refreshPage only redraw the header; the item list, totals and the cached entities
 * that most actions need are filled only by loadDetail.
 */
public class NewFoodTakeoutOrderInfoView extends BaseViewContainer<TableInfoEntity> implements LifeCycleProvider, NewFoodPanelView {
    private TextView facilityNameText;
    private TextView userNameText;
    private TextView packageTextView;
    private TextView addressText;
    private TextView headPrintTextview;
    private TextView orderNumText;
    private TextView orderStatusTextview;
    private TextView saleNameText;
    private TextView createTimeText;
    private TextView remarks;
    private NewFoodOrderItemInfoAdapter adapter;
    private TextView goodsAmountText;
    private TextView goodsCountText;
    /**
     * Assigned only in loadDetail, so until then the click guards that test it return early and
     * refreshState ignores events.
     */
    private TableInfoEntity mTableInfoEntity;
    /**
     * Null until the first successful detail response; the remark, print and status handlers
     * return early while it is null.
     */
    private FoodOrderDetailEntity orderDetailEntity;
    /**
     * Must be set through setHost before completeOrder succeeds, because that callback calls it
     * without a null check.
     */
    private NewFoodMainContainerView host;
    private final NewFoodOrderDataLoader dataLoader = new NewFoodOrderDataLoader();

    public NewFoodTakeoutOrderInfoView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = View.inflate(mContext, R.layout.view_new_food_order_takeout_panel, null);
        facilityNameText = view.findViewById(R.id.panel_head_table_name);
        userNameText = view.findViewById(R.id.panel_head_table_people_num);
        packageTextView = view.findViewById(R.id.take_order_info_package_price);
        orderNumText = view.findViewById(R.id.panel_head_table_order_num);
        addressText = view.findViewById(R.id.panel_head_table_takeout_address);
        createTimeText = view.findViewById(R.id.panel_head_table_order_create_time);
        saleNameText = view.findViewById(R.id.panel_head_table_sale_name);
        remarks = view.findViewById(R.id.order_info_bottom_remarks);
        goodsAmountText = view.findViewById(R.id.order_info_bottom_amount);
        goodsCountText = view.findViewById(R.id.order_info_bottom_count);
        headPrintTextview = view.findViewById(R.id.panel_head_table_print);
        orderStatusTextview = view.findViewById(R.id.orderStatus);
        // Opens the remark dialog prefilled with the whole-order remark; the text the user
        // confirms is passed to updateOrderRemark.
        remarks.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (orderDetailEntity == null) return;
                NewFoodRemarkDialog dialog = new NewFoodRemarkDialog(mContext, orderDetailEntity.orderRemarks);
                dialog.setRemarkListener(NewFoodTakeoutOrderInfoView.this::updateOrderRemark);
                dialog.show();
            }
        });
        // Prints the customer ticket, which needs both the loaded detail and the table entry.
        view.findViewById(R.id.order_info_bottom_dish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetailEntity != null && mTableInfoEntity != null) {
                    printOrderByClient();
                }
            }
        });
        orderStatusTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTableInfoEntity == null || orderDetailEntity == null) return;
                // Accepting a new order moves it to "no rider assigned"
                if (mTableInfoEntity.orderTakeoutStatus == 1) {
                    updateOrderStatus(2);
                }
            }
        });
        // Header print button; printClient decides between a first send and a reprint from the
        // label text.
        headPrintTextview.setOnClickListener(v -> {
            if (orderDetailEntity == null) return;
            printClient();
        });
        // completeOrder itself returns when no table entry has been loaded.
        view.findViewById(R.id.panel_head_table_complete).setOnClickListener(v -> {
            completeOrder();
        });
        // Opens the staff picker with the current rider's id; the picked staff member goes to
        // updateSaleUserByServer.
        saleNameText.setOnClickListener(v -> {
            UpdateSaleDialog dialog = new UpdateSaleDialog(v.getContext(), mTableInfoEntity.riderBackUserId, true);
            dialog.setSelectListener(this::updateSaleUserByServer);
            dialog.show();
        });
        RecyclerView orderList = view.findViewById(R.id.order_info_list_view);
        orderList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NewFoodOrderItemInfoAdapter(mContext);
        adapter.setTakeout(true);
        adapter.setInfoListener(new NewFoodOrderItemInfoAdapter.NewFoodOrderItemInfoListener() {
            @Override
            public void printItem(int position, OrderDetailDOSEntity entity) {
                updatePrintStatus(position, entity);
                FoodPrintConfig config = new FoodPrintConfig();
                orderDetailEntity.facilityName = "外卖订单:" + orderDetailEntity.id;
                config.detailEntity = orderDetailEntity;
                config.documentType = DocumentType.HALL_MOUTH;
                config.skipNum = true;
                NewFoodPrintClient.getInstance().printOutHallSingle("[重打]堂口单", orderDetailEntity, entity);
            }

            @Override
            public void updateRemark(int position, OrderDetailDOSEntity entity) {
                // Edits the remark of one line item, not the whole order; position is kept so only
                // that row is redrawn on success.
                NewFoodRemarkDialog dialog = new NewFoodRemarkDialog(mContext, entity.goodsSpecRemarks);
                dialog.setRemarkListener(s -> updateRemarkByServer(s, position, entity));
                dialog.show();
            }

            @Override
            public void giveAway(int position, OrderDetailDOSEntity entity) {

            }

            @Override
            public void returnFood(int position, OrderDetailDOSEntity entity) {

            }
        });
        orderList.setAdapter(adapter);
        return view;
    }

    /**
     * Posts the new remark for one detail row by its detailId. The local entity and row change
     * only after the server accepts it, so a failure leaves the old remark showing.
     */
    private void updateRemarkByServer(String s, final int position, final OrderDetailDOSEntity entity) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrderDetail/update",
                "miniappOrder/order/scFoodTableOrderDetail/update",
                new ApiParameter().add("id", entity.detailId).add("goodsSpecRemarks", s))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            // Tells the connection manager the order's remarks changed, keyed by
                            // order id and facility id.
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_REMARK;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            entity.goodsSpecRemarks = s;
                            // Passing the entity as payload rebinds just this row rather than the
                            // whole list.
                            adapter.notifyItemChanged(position, entity);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (!dispose) {
                            Progress.dismiss();
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

    /**
     * True while the header still shows the first-send text, which queryPrintState sets whenever
     * any item has printStatus 0.
     */
    private boolean textPrintStatus() {
        return TextUtils.equals("传送后厨", headPrintTextview.getText().toString().trim());
    }

    /**
     * Queues a customer ticket. The progress dialog is dismissed after a fixed two seconds,
     * independent of when printing finishes.
     */
    private void printOrderByClient() {
        Progress.show(mContext);
        BaseApplication.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Progress.dismiss();
            }
        }, 2000);
        // The ticket fields below are edited on the object returned by SafeObject.copyObject.
        FoodOrderDetailEntity print = SafeObject.copyObject(orderDetailEntity, FoodOrderDetailEntity.class);
        // The printed total includes packaging: for actualPay "30.5" and allPackPrice 2 the amount
        // is 32.5, then formatted by MathHelper.decimalFormat.
        double amount = SafeObject.parseDouble(print.actualPay) + print.allPackPrice;
        print.actualPay = MathHelper.decimalFormat(amount);
        print.facilityName = "桌台号:" +  "外卖订单:" + print.id;
        FoodPrintConfig config = new FoodPrintConfig();
        config.documentType = DocumentType.CUSTOMER_ORDER;
        config.ticketType = "客看单";
        // This is the facility name the queued ticket carries, since it is assigned after the
        // earlier one.
        print.facilityName = "外卖订单: " +  print.id;
        config.detailEntity = print;
        NewFoodPrintClient.getInstance().addTask(config);
    }

    /**
     * Saves the whole-order remark by order id. Local state and the bottom label are updated only
     * after success.
     */
    private void updateOrderRemark(String remark) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrder/update",
                "miniappOrder/order/scFoodTableOrder/update",
                new ApiParameter().add("id", orderDetailEntity.id).add("orderRemarks", remark))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            FoodMessage message = new FoodMessage();
                            message.orderId = orderDetailEntity.id;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_REMARK;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            orderDetailEntity.orderRemarks = remark;
                            setRemark(remark);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (!dispose) {
                            Progress.dismiss();
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

    /**
     * SafeObject.getString is given a fallback string for when the order has no remark.
     */
    private void setRemark(String r) {
        remarks.setText("整单备注: " + SafeObject.getString(r, "无"));
    }

    /**
     * Only caller is the status button for status 1. On success the cached status is set to 2, the
     * header is redrawn, a TAKE_ORDER_UPDATE message is sent, and printClient runs, so accepting
     * an order also prints its kitchen tickets.
     */
    private void updateOrderStatus(int status) {
        if (mTableInfoEntity == null) return;
        Progress.show(mContext);
        dataLoader.updateTakeoutStatus(mTableInfoEntity.takeoutOrderId, status, new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                if (!dispose) {
                    Progress.dismiss();
                    mTableInfoEntity.orderTakeoutStatus = 2;
                    setInfo(mTableInfoEntity);
                    FoodMessage message = new FoodMessage();
                    message.type = FoodRemoteType.TAKE_ORDER_UPDATE;
                    message.facilityId = 1;
                    // The order id goes in the id field here; refreshState falls back to that
                    // field when orderId is absent.
                    message.id = String.valueOf(mTableInfoEntity.orderId);
                    FoodConnectionManager.getInstance().sendMessage(message);
                    printClient();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (!dispose) {
                    Progress.dismiss();
                    ToastUitl.showShort(message);
                }
            }
        });
    }

    /**
     * Always queues the chef list and then the hall ticket. On a first send it also queues the
     * customer ticket and reports delivery to the server. Totals include the packaging fee as in
     * printOrderByClient.
     */
    private void printClient() {
        Progress.show(mContext);
        BaseApplication.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Progress.dismiss();
            }
        }, 2000);
        FoodOrderDetailEntity print = SafeObject.copyObject(orderDetailEntity, FoodOrderDetailEntity.class);
        double amount = SafeObject.parseDouble(print.actualPay) + print.allPackPrice;
        print.actualPay = MathHelper.decimalFormat(amount);
        print.facilityName = "外卖订单:" + print.id;
        FoodPrintConfig config = new FoodPrintConfig();
        config.ticketType = "厨总单";
        config.documentType = DocumentType.CHEF_LIST;
        config.detailEntity = print;
        NewFoodPrintClient.getInstance().addTask(config);
        // Read before the label is changed below; reading it afterwards would always give the
        // reprint case, and the hall ticket would always be titled as a reprint.
        boolean textPrintStatus = textPrintStatus();
        // First delivery to the kitchen also prints the customer ticket
        if (textPrintStatus) {
            // Switching the label right away means a second tap reprints even before
            // deliveryKitchen returns.
            headPrintTextview.setText("重打到后厨");
            FoodPrintConfig customer = new FoodPrintConfig();
            customer.ticketType = "客看单";
            customer.documentType = DocumentType.CUSTOMER_ORDER;
            customer.detailEntity = print;
            NewFoodPrintClient.getInstance().addTask(customer);
            // Uses the detail's own id, not the table entry's order id, for the server call.
            deliveryKitchen(orderDetailEntity.id);
        }
        FoodPrintConfig hall = new FoodPrintConfig();
        hall.skipNum = true;
        // The hall ticket title follows the same first-send or reprint decision as the customer
        // ticket above.
        hall.ticketType = textPrintStatus ? "堂口单" : "[重打]堂口单";
        hall.detailEntity = print;
        hall.documentType = DocumentType.HALL_MOUTH;
        NewFoodPrintClient.getInstance().printOutHall(hall);
    }

    /**
     * Marks one item as printed on the server (printStatus 1). On success the row is redrawn and
     * queryPrintState recomputes the header, so printing the last unprinted item switches the
     * header to the reprint label.
     */
    private void updatePrintStatus(final int position, final OrderDetailDOSEntity entity) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrderDetail/update",
                "miniappOrder/order/scFoodTableOrderDetail/update",
                new ApiParameter().add("id", entity.detailId).add("printStatus", 1))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = 11;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            entity.printStatus = 1;
                            adapter.notifyItemChanged(position, entity);
                            queryPrintState();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (!dispose) {
                            Progress.dismiss();
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

    /**
     * Sets takeout status 10, which setOrderStatus shows as completed. On success the panel is not
     * redrawn; the host clears its takeout list and reloads the table list instead.
     */
    private void completeOrder() {
        if (mTableInfoEntity == null) return;
        Progress.show(mContext);
        dataLoader.updateTakeoutStatus(mTableInfoEntity.takeoutOrderId, 10, new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                if (!dispose) {
                    Progress.dismiss();
                    host.cleanTakeoutList();
                    host.refreshTableList();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (!dispose) {
                    Progress.dismiss();
                    ToastUitl.showShort(message);
                }
            }
        });
    }

    /**
     * Assigns the picked staff member as rider. On success the cached rider id and name are
     * updated and the name is redrawn. A status of 2 or lower is raised to 4: for example, 2
     * becomes 4 and shows the delivering label, while 3 is left as is.
     */
    private void updateSaleUserByServer(final StaffListEntity entity) {
        Progress.show(mContext);
        dataLoader.updateTakeoutSaleUser(mTableInfoEntity.takeoutOrderId, entity, new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                if (!dispose) {
                    Progress.dismiss();
                    if (mTableInfoEntity != null) {
                        mTableInfoEntity.riderBackUserId = entity.backUserId;
                        mTableInfoEntity.riderBackUserName = entity.backUserName;
                    }
                    setSaleName(entity.getUserName());
                    if (mTableInfoEntity.orderTakeoutStatus  <= 2) {
                        mTableInfoEntity.orderTakeoutStatus = 4;
                        setInfo(mTableInfoEntity);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                if (!dispose) {
                    Progress.dismiss();
                    ToastUitl.showShort(message);
                }
            }
        });
    }

    /**
     * Gives the panel the container whose lists completeOrder refreshes.
     */
    public void setHost(NewFoodMainContainerView host) {
        this.host = host;
    }

    @Override
    public void bindData(TableInfoEntity entity) {
        refreshPage(entity);
    }

    @Override
    public void refreshPage(TableInfoEntity entity) {
        setInfo(entity);
    }

    @Override
    public void onCreate(Object o) {

    }

    @Override
    public void stopAll() {

    }

    /**
     * Set once in onDestroy and never cleared; every network callback here skips its UI work when
     * it is true.
     */
    private boolean dispose;

    @Override
    public void onDestroy() {
        dispose = true;
    }

    private void setAmount(double amount) {
        goodsAmountText.setText("合计: " + MathHelper.decimalFormat(amount));
    }

    private void setGoodsCount(int num) {
        goodsCountText.setText("商品总数: " + num);
    }

    /**
     * The table entry is stored before the request, so click handlers and refreshState can use it
     * while the detail is still loading. Each call reloads the whole detail and replaces the
     * adapter data.
     */
    public void loadDetail(TableInfoEntity tableInfoEntity) {
        mTableInfoEntity = tableInfoEntity;
        dataLoader.loadOrderDetail(tableInfoEntity, new SubscriberNetCallBack<FoodOrderDetailEntity>() {
            @Override
            protected void onSuccess(FoodOrderDetailEntity response, int id) {
                if (!dispose) {
                    orderDetailEntity = response;
                    // Attaches the table entry and takeout id to the detail, so the print configs
                    // built from it carry them.
                    orderDetailEntity.tableInfo = mTableInfoEntity;
                    orderDetailEntity.takeoutOrderId = mTableInfoEntity.takeoutOrderId;
                    adapter.setNewData(response.orderDetailDOS);
                    setGoodsCount(response.orderDetailDOS.size());
                    // Same total as the printed tickets: actualPay "48" with allPackPrice 3 shows
                    // 51.
                    setAmount(SafeObject.parseDouble(response.actualPay) + response.allPackPrice);
                    setRemark(response.orderRemarks);
                    // The packaging fee line is hidden when the fee is zero or negative.
                    if (response.allPackPrice > 0) {
                        packageTextView.setVisibility(View.VISIBLE);
                        packageTextView.setText("打包费: ￥" + MathHelper.decimalFormat(response.allPackPrice));
                    } else {
                        packageTextView.setVisibility(View.GONE);
                    }
                    queryPrintState();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (!dispose) {
                    ToastUitl.showShort(message);
                }
            }
        });
    }

    /**
     * Chooses the header label from the items: the first item with printStatus 0 gives the
     * first-send text, otherwise the reprint text. An empty item list leaves print true, so it
     * shows the reprint text.
     */
    private void queryPrintState() {
        if (orderDetailEntity == null) return;
        List<OrderDetailDOSEntity> orderDetailDOS = orderDetailEntity.orderDetailDOS;
        boolean print = true;
        for (OrderDetailDOSEntity entity : orderDetailDOS) {
            if (entity.printStatus == 0) {
                print = false;
                break;
            }
        }
        headPrintTextview.setText(print ? "重打到后厨" : "传送后厨");
    }

    /**
     * Tells the server the order has gone to the kitchen. On success it broadcasts and reloads the
     * detail, which recomputes the print label. On failure it recomputes the label and shows the
     * message.
     */
    private void deliveryKitchen(int orderId) {
        // No progress dialog is shown here. Because printClient flips the header label before this
        // request, the failure path's queryPrintState restores the first-send label while any item
        // is still unprinted.
        HttpManager.buildPostRequest("miniappOrder/order/deliveryKitchen",
                "miniappOrder/order/deliveryKitchen",
                new ApiParameter().add("orderId", orderId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.PRINT;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            // Reloading recomputes the totals and the label from the server's
                            // current print states.
                            loadDetail(mTableInfoEntity);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (!dispose) {
                            queryPrintState();
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

    private void setSaleName(String saleName) {
        // An empty rider name shows a dark prefix followed by a grey prompt; otherwise the prefix
        // and name are drawn as one dark span.
        SpannableStringBuilder builder = TextUtils.isEmpty(saleName) ? new SpanUtils()
                .append("配送员: ")
                .setForegroundColor(Color.parseColor("#333333"))
                .append("请选择配送员")
                .setForegroundColor(Color.parseColor("#999999"))
                .create() : new SpanUtils()
                .append("配送员: " + saleName)
                .setForegroundColor(Color.parseColor("#333333"))
                .create();
        saleNameText.setText(builder);
    }

    /**
     * Redraws the header from the table entry; also called after local status changes so the
     * status button text follows the cached value.
     */
    private void setInfo(TableInfoEntity tableInfoEntity) {
        facilityNameText.setText(tableInfoEntity.facilityName);
        userNameText.setText(tableInfoEntity.contact + " " + tableInfoEntity.phone);
        addressText.setText(tableInfoEntity.detailAddress);
        orderNumText.setText("订单编号: " + tableInfoEntity.orderId);
        createTimeText.setText("下单时间: " + tableInfoEntity.createTime);
        setSaleName(tableInfoEntity.riderBackUserName);
        setOrderStatus(tableInfoEntity.orderTakeoutStatus);
    }

    /**
     * Status codes 3 and 4 share one label, and any code not listed clears the text.
     */
    private void setOrderStatus(int orderTakeoutStatus) {
        switch (orderTakeoutStatus) {
            case 1:
                orderStatusTextview.setText("接单");
                break;
            case 2:
                orderStatusTextview.setText("未分配骑手");
                break;
            case 3:
            case 4:
                orderStatusTextview.setText("送货中");
                break;
            case 9:
                orderStatusTextview.setText("订单取消");
                break;
            case 10:
                orderStatusTextview.setText("已完成");
                break;
            default:
                orderStatusTextview.setText("");
                break;
        }
    }

    @Override
    public void refreshState(FoodRemoteEvent message) {
        if (mTableInfoEntity == null) return;
        // Takes message.orderId, or message.id as SafeObject.getString's second argument, so
        // events sent by updateOrderStatus, which fill only id, still match.
        int orderId = SafeObject.parseInt(SafeObject.getString(message.orderId, message.id));
        // Matches against both the table entry's orderId and its id, and reloads the full detail
        // when either one matches.
        if (orderId == mTableInfoEntity.orderId || orderId == mTableInfoEntity.id ) {
            loadDetail(mTableInfoEntity);
        }
    }
}
