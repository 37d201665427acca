/*
 * Shows one table's order in a side panel: the items, item count, total and order remark, with
 * buttons and header actions that change the order on the server. loadDetail fetches the order
 * through NewFoodOrderDataLoader, keeps it in orderDetailEntity and pushes it into the
 * RecyclerView adapter, the bottom texts and NewFoodPanelHeadView. Each action method posts one
 * request; its success callback broadcasts a FoodMessage through FoodConnectionManager and usually
 * reloads the detail. The mTableInfoEntity, orderDetailEntity and dispose fields are shared by all
 * callbacks. createView must run before loadDetail and setHost before any host action, because the
 * adapter, header and host are used without null checks.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.PermissionEntity;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteEvent;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A panel container bound to a TableInfoEntity. The overridden lifecycle and refresh methods near
 * the end come from the base class or from the two interfaces, and the panel's data only changes
 * through loadDetail and the request callbacks.
 */
public class NewFoodOrderInfoView extends BaseViewContainer<TableInfoEntity> implements NewFoodPanelView, LifeCycleProvider {
    /**
     * Fetches the order detail for a table. The print and send-to-kitchen buttons use it directly
     * so they print fresh server data, and onDestroy releases it.
     */
    private final NewFoodOrderDataLoader dataLoader = new NewFoodOrderDataLoader();
    /**
     * Set only by onDestroy. Callbacks that test it skip every view and state update, so a reply
     * that arrives after the panel is destroyed changes nothing.
     */
    private boolean dispose;
    private TextView goodsCountText;
    private TextView goodsAmountText;
    private TextView remarks;
    private NewFoodOrderItemInfoAdapter adapter;
    /**
     * Receives pay, open-table, table-list refresh, close and reload calls. Only the dish button
     * guards it against null, so setHost must be called before the user can tap anything else that
     * uses it.
     */
    private NewFoodMainContainerView host;
    /**
     * Created in createView over the inflated layout. It supplies permissions, the sale user, the
     * people count and the print-mode flag, and it shows the print button label that
     * queryPrintState and deliveryKitchen write.
     */
    NewFoodPanelHeadView headView;
    /**
     * The table the panel currently shows. It is null until the first loadDetail, it is replaced
     * by loadDetail, and on a table move turntableByServer swaps it for the target table.
     */
    private TableInfoEntity mTableInfoEntity;
    public void setHost(NewFoodMainContainerView host) {
        this.host = host;
    }

    public NewFoodOrderInfoView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Every listener is wired here, and the adapter and header are created here. loadDetail's
        // callback writes to both, so this method has to have run before the first load.
        View view = View.inflate(mContext, R.layout.view_new_food_order_info_panel, null);
        view.findViewById(R.id.orderInfoPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until an order detail has loaded. After that, the checkout
                // permission check must report true before the host opens its pay view.
                if (orderDetailEntity == null) return;
                NewFoodPermission permission = new NewFoodPermission();
                permission.check(mContext, "catering:checkout", new Function<Boolean>() {
                    @Override
                    public void run(Boolean aBoolean) {
                        if (aBoolean) {
                            host.openPayView();
                        }
                    }
                });
            }
        });
        goodsCountText = view.findViewById(R.id.order_info_bottom_count);
        goodsAmountText = view.findViewById(R.id.order_info_bottom_amount);
        remarks = view.findViewById(R.id.order_info_bottom_remarks);
        remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a loaded order because the dialog is prefilled with its remark. The
                // permission list comes back from the header asynchronously, and a non-empty error
                // string ends the flow with a toast.
                if (orderDetailEntity == null) return;
                headView.getPermission((error, permissionEntities) -> {
                    if (!TextUtils.isEmpty(error)) {
                        ToastUitl.showShort(error);
                        return;
                    }
                    // CollectionCompat.find returns the first entry that passes the filter, or
                    // null. The remark is editable only when some entry carries the table-remark
                    // permission code.
                    boolean hasRemarkPermission = CollectionCompat.find(permissionEntities, new FilterExpressionAdapter<PermissionEntity>() {
                        @Override
                        public boolean filter(PermissionEntity o) {
                            return TextUtils.equals("catering:remarkTable", o.percode);
                        }
                    }) != null;
                    if (!hasRemarkPermission) {
                        ToastUitl.showShort("暂无权限!");
                        return;
                    }
                    // The dialog starts from the current order remark. Its result goes to
                    // updateOrderRemark, which updates the text only after the server accepts it.
                    NewFoodRemarkDialog dialog = new NewFoodRemarkDialog(mContext, orderDetailEntity.orderRemarks);
                    dialog.setRemarkListener(s -> updateOrderRemark(s));
                    dialog.show();
                });
            }
        });
        view.findViewById(R.id.order_info_bottom_print).setOnClickListener(view1 -> {
            if (mTableInfoEntity == null) return;
            Progress.show(mContext, "正在打印中");
            // Reloads the detail instead of using orderDetailEntity, so the customer ticket
            // reflects the server's current lines.
            dataLoader.loadOrderDetail(mTableInfoEntity, new SubscriberNetCallBack<FoodOrderDetailEntity>() {
                @Override
                protected void onSuccess(FoodOrderDetailEntity response, int id) {
                    // A null body ends the print quietly. The progress indicator is closed but no
                    // message is shown.
                    if (response == null) {
                        Progress.dismiss();
                        return;
                    }
                    // The progress indicator closes on a fixed 2000 ms timer, not when printing
                    // finishes, because the task is queued without a completion callback.
                    BaseApplication.getMainThreadHandler().postDelayed(Progress::dismiss, 2000);
                    NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
                    FoodPrintConfig config = new FoodPrintConfig();
                    config.ticketType = "客看单";
                    // Keeps only lines whose modifyStatus is below 3; elsewhere in this class 3 is
                    // the value given to returned lines. For example, lines with statuses 0, 1 and
                    // 3 leave two lines on the ticket.
                    response.orderDetailDOS = CollectionCompat.filter(response.orderDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
                        @Override
                        public boolean filter(OrderDetailDOSEntity dosEntity) {
                            return dosEntity.modifyStatus < 3;
                        }
                    });
                    config.detailEntity = response;
                    config.documentType = DocumentType.CUSTOMER_ORDER;
                    NewFoodPrintClient.getInstance().addTask(config);
                }

                @Override
                protected void onFailure(String message) {
                    Progress.dismiss();
                    ToastUitl.showShort(message);
                }
            });
        });
        view.findViewById(R.id.order_info_bottom_dish).setOnClickListener(view1 -> {
            // Reads the sale user and the people count from the header at tap time and hands them
            // to the host's open-table flow. NullSafeObject.execute runs the lambda with host as
            // its argument.
            String hostUserName = headView.getSaleUserName();
            int hostUserId = headView.getSaleUserId();
            int peopleNumber = headView.getPeopleNumber();
            NullSafeObject.execute(host, view2 -> view2.openTable(peopleNumber, hostUserId, hostUserName));
        });
        RecyclerView mList = view.findViewById(R.id.order_info_list_view);
        // A vertical list whose items and per-row actions are supplied by
        // NewFoodOrderItemInfoAdapter.
        mList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NewFoodOrderItemInfoAdapter(mContext);
        adapter.setInfoListener(new NewFoodOrderItemInfoAdapter.NewFoodOrderItemInfoListener() {
            @Override
            public int getOrderId() {
                // The adapter asks for the order id through this method, and it receives 0 while
                // no table is bound.
                return mTableInfoEntity == null ? 0 : mTableInfoEntity.orderId;
            }

            @Override
            public void returnFood(int position, OrderDetailDOSEntity entity) {
                NewFoodPermission permission = new NewFoodPermission();
                // The permission result is passed straight to helper.show, so the helper opens for
                // either result. The count the helper reports is the return quantity sent by
                // returnFoodByServer, and it starts from the line's sellNum.
                permission.check(mContext, "catering:foodWithdraw", b -> {
                    EditSellNumHelper helper = new EditSellNumHelper(mContext, entity.sellNum);
                    helper.setCallback(integer -> returnFoodByServer(position, entity, integer));
                    helper.show(b);
                });
            }

            @Override
            public void printItem(int position, OrderDetailDOSEntity entity) {
                Progress.show(mContext, "正在打印中...");
                // The progress indicator closes after a fixed 1500 ms, whatever the print outcome.
                BaseApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Progress.dismiss();
                    }
                }, 1500);

                // updatePrintStatus sets printStatus to 1 only inside its success callback. The
                // label on the next line therefore follows the value read there: 0 gives the
                // first-print hall label, and any other value gives the bracketed reprint label.
                updatePrintStatus(position, entity);
                NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
                NewFoodPrintClient.getInstance().printOutHallSingle(entity.printStatus == 0 ? "堂口单" : "重打[堂口单]", "cookScreen", orderDetailEntity, entity);
            }

            @Override
            public void giveAway(int position, OrderDetailDOSEntity entity) {
                // A non-cancelable confirmation naming the line's spec; only the positive button
                // sends the gift request.
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage("是否赠送[" + entity.goodsSpecName + "]")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (d, i) -> giveAwayByServer(position, entity))
                        .create();
                dialog.show();
            }

            @Override
            public void updateRemark(int position, OrderDetailDOSEntity entity) {
                // The dialog starts from the line's own remark, and the result is sent by
                // updateRemarkByServer together with the row position so only that row is redrawn.
                NewFoodRemarkDialog dialog = new NewFoodRemarkDialog(mContext, entity.goodsSpecRemarks);
                dialog.setRemarkListener(s -> updateRemarkByServer(s,position,entity));
                dialog.show();
            }
        });
        mList.setAdapter(adapter);
        // Built after the list so that both exist before any load. The head actions below feed
        // into the request methods of this class.
        headView = new NewFoodPanelHeadView(view);
        headView.setHeadActionListener(new OpenTablePanelCallbackAdapter() {
            @Override
            public void loginOut(int orderId) {
                loginOutByServer(orderId);
            }

            @Override
            public void teleportKitchen() {
                if (mTableInfoEntity == null) return;
                // Same fetch-then-print pattern as the print button, with a 3000 ms progress
                // timer. The longer wait covers the chained tickets that printTeleportKitchen
                // queues.
                Progress.show(mContext, "正在打印中");
                dataLoader.loadOrderDetail(mTableInfoEntity, new SubscriberNetCallBack<FoodOrderDetailEntity>() {
                    @Override
                    protected void onSuccess(FoodOrderDetailEntity response, int id) {
                        if (response == null) {
                            Progress.dismiss();
                            return;
                        }
                        BaseApplication.getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Progress.dismiss();
                            }
                        }, 3000);
                        printTeleportKitchen(response);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
            }

            // Merge, people count, split, copy and move actions from the header each pass straight
            // to their request method; none of them checks that a table is bound.
            @Override
            public void mergeTable(TableInfoEntity newTableInfo) {
                mergeTableByServer(newTableInfo);
            }

            @Override
            public void updatePeopleNum(int num) {
                updatePeople(num);
            }

            @Override
            public void demolition(DismantlingEntity dismantlingEntity) {
                demolitionByServer(dismantlingEntity);
            }

            @Override
            public void copyTable(TableInfoEntity newTableInfo) {
                copyTableByServer(newTableInfo);
            }

            @Override
            public void turntable(TableInfoEntity newTableInfo) {
                turntableByServer(newTableInfo);
            }

            @Override
            public void returnOrder(boolean print) {
                // The check reports a Boolean. True puts a non-cancelable confirmation before the
                // whole-order return request, and false sends the request at once. The print flag
                // from the header decides whether return tickets are printed after success.
                NewFoodPermission permission = new NewFoodPermission();
                permission.check(mContext, "catering:chargeback", b -> {
                    if (b) {
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setCancelable(false)
                                .setMessage("是否执行操作!")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", (d, i) -> {
                                    d.dismiss();
                                    returnOrderByServer(print);
                                }).create();
                        dialog.show();
                    } else {
                        returnOrderByServer(print);
                    }
                });
            }
        });
        return view;
    }

    // Drops returned dishes; on a first send prints customer, chef and hall tickets, otherwise reprints.
    private void printTeleportKitchen(FoodOrderDetailEntity response) {
        // Drops lines with modifyStatus 3 or more before either print path runs, so both paths
        // print only the remaining lines.
        response.orderDetailDOS = CollectionCompat.filter(response.orderDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
            @Override
            public boolean filter(OrderDetailDOSEntity dosEntity) {
                return dosEntity.modifyStatus < 3;
            }
        });
        boolean orderPrintStatus = headView.isUpdateOrderPrintStatus();
        if (orderPrintStatus) {
            // On a first send, only lines whose printStatus is 0 stay. If none remain, the method
            // returns before any ticket or the kitchen delivery request. Example: printStatus
            // values 1, 0, 0 keep two lines.
            List<OrderDetailDOSEntity> array = CollectionCompat.filter(response.orderDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
                @Override
                public boolean filter(OrderDetailDOSEntity detailDOS) {
                    return detailDOS.printStatus == 0;
                }
            });
            if (array.isEmpty()) return;
            response.orderDetailDOS = array;
            // The totals are recomputed from the kept subset so the ticket total matches its
            // lines. Both shouldPay and actualPay get the same formatted should-price.
            DiningCalculations calculations = new DiningCalculations(new EmptyDiningCalculationsProvider(response));
            response.shouldPay = MathHelper.decimalFormat(calculations.getShouldPrice());
            response.actualPay = MathHelper.decimalFormat(calculations.getShouldPrice());
        }
        // The hall ticket, queued last in either path. Its label is the first-print one when
        // orderPrintStatus is true and the reprint one otherwise.
        Function<Void> callback = new Function<Void>() {
            @Override
            public void run(Void unused) {
                FoodPrintConfig config = new FoodPrintConfig();
                config.ticketType = orderPrintStatus ? "堂口单" : "重打[堂口单]";
                config.detailEntity = response;
                config.documentType = DocumentType.HALL_MOUTH;
                NewFoodPrintClient.getInstance().printOutHall(config);
            }
        };
        if (orderPrintStatus) {
            // First-send chain: the customer ticket's completion callback posts the kitchen
            // delivery and queues the chef ticket. The hall ticket follows only when the chef does
            // not take orders, because otherwise the chef ticket gets a null callback.
            Function<Void> onCustomerTicketPrinted = new Function<Void>() {
                @Override
                public void run(Void unused) {
                    deliveryKitchen(response.id);
                    FoodPrintConfig config = new FoodPrintConfig();
                    config.ticketType = "厨总单";
                    config.detailEntity = response;
                    config.documentType = DocumentType.CHEF_LIST;
                    NewFoodPrintClient.getInstance().addTask(config, Constant.isChefTakesOrders() ? null : callback);
                }
            };
            NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
            FoodPrintConfig config = new FoodPrintConfig();
            config.ticketType = "客看单";
            config.documentType = DocumentType.CUSTOMER_ORDER;
            config.detailEntity = response;
            NewFoodPrintClient.getInstance().addTask(config, onCustomerTicketPrinted);
        } else {
            // Reprint path: the chef ticket, then the hall ticket through callback. No delivery
            // request is sent and isChefTakesOrders is not consulted.
            NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
            FoodPrintConfig config = new FoodPrintConfig();
            config.ticketType = "重打[厨总单]";
            config.detailEntity = response;
            config.documentType = DocumentType.CHEF_LIST;
            NewFoodPrintClient.getInstance().addTask(config, callback);
        }
    }

    /**
     * Ends the order session on the server. On success it broadcasts LOGIN_OUT and asks the host
     * to refresh its table list; this panel's data is not reloaded.
     */
    private void loginOutByServer(int orderId) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/login/out",
                "miniappOrder/order/login/out",
                new ApiParameter().add("orderId", orderId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            ToastUitl.showShort("退出成功!");
                            FoodMessage message = new FoodMessage();
                            message.type = FoodRemoteType.LOGIN_OUT;
                            message.orderId = orderId;
                            // The order id comes from the argument, while the facility is added
                            // only when a table is bound.
                            if (mTableInfoEntity != null) {
                                message.facilityId = mTableInfoEntity.facilityId;
                            }
                            FoodConnectionManager.getInstance().sendMessage(message);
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
     * Saves the whole-order remark under orderDetailEntity.id, so a loaded detail is required; the
     * remark button checks this before opening the dialog. On success the local detail and the
     * text are updated without a reload.
     */
    final void updateOrderRemark(String remark) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrder/update",
                "miniappOrder/order/scFoodTableOrder/update",
                new ApiParameter().add("id", orderDetailEntity.id)
                        .add("orderRemarks", remark))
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

                            // Updating the cached detail keeps the next remark dialog prefilled
                            // with the saved text even before any reload.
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

    private void setRemark(String remark) {
        // As used in this class, the second argument to SafeObject.getString is the fallback shown
        // when the first gives nothing.
        remarks.setText("整单备注: " + SafeObject.getString(remark, "无"));
    }

    /**
     * Splits lines from the current order onto another facility using the ids and the should-pay
     * amount carried by the DismantlingEntity. On success it broadcasts UPDATE_TABLE and redraws
     * and reloads the current table, since that order lost lines.
     */
    private void demolitionByServer(DismantlingEntity entity) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/table/dismantlingTable",
                "miniappOrder/table/dismantlingTable",
                new ApiParameter().add("oldOrderId", entity.oldOrderId)
                        .add("newFacilityId", entity.newFacilityId)
                        .add("newOrderDetailIdList", entity.newOrderDetailIdList)
                        .add("newOrderShouldPay", entity.newOrderShouldPay))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_TABLE;
                            FoodConnectionManager.getInstance().sendMessage(message);

                            refreshPage(mTableInfoEntity);
                            loadDetail(mTableInfoEntity, null);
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
     * Marks the order as delivered to the kitchen once the customer ticket has printed. It shows
     * no progress indicator, and its failure callback is empty. On success the header label
     * switches to the reprint text before the reload recomputes it.
     */
    private void deliveryKitchen(int orderId) {
        HttpManager.buildPostRequest("miniappOrder/order/deliveryKitchen",
                "miniappOrder/order/deliveryKitchen",
                new ApiParameter()
                        .add("orderId", orderId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            headView.setPrintText("重打到后厨");
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.PRINT;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            loadDetail(mTableInfoEntity, null);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
    }

    /**
     * Copies the current order onto another facility. Success posts a RefreshTableEvent on the
     * default EventBus and broadcasts UPDATE_TABLE; this panel keeps showing the source table.
     */
    private void copyTableByServer(TableInfoEntity newTableInfo) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/table/copyTableOrder",
                "miniappOrder/table/copyTableOrder",
                new ApiParameter().add("oldOrderId", mTableInfoEntity.orderId)
                        .add("newFacilityId", newTableInfo.facilityId)
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                if (!dispose) {
                    Progress.dismiss();
                    ToastUitl.showShort("操作成功!");
                    EventBus.getDefault().post(new RefreshTableEvent());
                    FoodMessage message = new FoodMessage();
                    message.orderId = mTableInfoEntity.orderId;
                    message.facilityId = mTableInfoEntity.facilityId;
                    message.type = FoodRemoteType.UPDATE_TABLE;
                    FoodConnectionManager.getInstance().sendMessage(message);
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
     * Needs a bound table. The local peopleNum is set only after the server accepts it, and the
     * reload then refreshes the header count from the server.
     */
    public void updatePeople(int num) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/uptPeopleNum",
                "miniappOrder/order/uptPeopleNum",
                new ApiParameter().add("orderId", mTableInfoEntity.orderId)
                        .add("peopleNum", num))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            mTableInfoEntity.peopleNum = num;
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_PEOPLE;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            loadDetail(mTableInfoEntity, null);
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
     * Merges the current order into the target table's order. The broadcast names the old table,
     * and then the panel switches to the target. Because the new table is a different reference,
     * loadDetail treats it as a table change, so a failed load clears orderDetailEntity.
     */
    private void mergeTableByServer(TableInfoEntity newTableInfo) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/table/mergeTable",
                "miniappOrder/table/mergeTable",
                new ApiParameter().add("oldOrderId", mTableInfoEntity.orderId)
                        .add("newOrderId", newTableInfo.orderId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_TABLE;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            refreshPage(newTableInfo);
                            loadDetail(newTableInfo, null);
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
     * Moves the order to another facility. The message is built before the swap and so names the
     * old facility. The target entity then takes the order id, create time and status and becomes
     * the bound table. Only the header is refreshed; the loaded detail is kept, since the order
     * itself is unchanged.
     */
    private void turntableByServer(TableInfoEntity newTableInfo) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/table/turntable",
                "miniappOrder/table/turntable",
                new ApiParameter().add("orderId", mTableInfoEntity.orderId)
                        .add("newFacilityId", newTableInfo.facilityId)
                        .add("oldFacilityId", mTableInfoEntity.facilityId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_TABLE;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            newTableInfo.orderId = mTableInfoEntity.orderId;
                            newTableInfo.createTime = mTableInfoEntity.createTime;
                            newTableInfo.tableStatus = mTableInfoEntity.tableStatus;
                            mTableInfoEntity = newTableInfo;
                            refreshPage(newTableInfo);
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
     * Returns the whole order, passing the current user's id as operator. On success it broadcasts
     * RETURN_ORDER, optionally prints the return tickets and asks the host to refresh its table
     * list.
     */
    private void returnOrderByServer(boolean print) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/returnOrder",
                "miniappOrder/order/returnOrder",
                new ApiParameter()
                        .add("id", mTableInfoEntity.orderId)
                        .add("operatorId", Constant.getUser().getId()))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.RETURN_ORDER;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            // Prints from orderDetailEntity as it was loaded before the return,
                            // because no reload happens before this call.
                            if (print) printReturnOrder();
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

    private void printReturnOrder() {
        if (orderDetailEntity == null) return;
        // Works on the result of SafeObject.copyObject rather than on orderDetailEntity, then
        // keeps lines below status 3 and marks each kept line with status 3 for the return
        // tickets.
        FoodOrderDetailEntity entity = SafeObject.copyObject(orderDetailEntity, FoodOrderDetailEntity.class);
        entity.orderDetailDOS = CollectionCompat.filter(entity.orderDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
            @Override
            public boolean filter(OrderDetailDOSEntity orderDetailDOSEntity) {
                return orderDetailDOSEntity.modifyStatus < 3;
            }
        });
        for (OrderDetailDOSEntity detailDOS : entity.orderDetailDOS) {
            detailDOS.modifyStatus = 3;
        }
        FoodPrintConfig config = new FoodPrintConfig();
        config.documentType = DocumentType.CHEF_LIST;
        config.detailEntity = entity;
        config.ticketType = "(退单)厨总单";
        // Queued without a completion callback. The void hall ticket below is sent straight to
        // printOutHall, so the two are not chained.
        NewFoodPrintClient.getInstance().addTask(config);

        // A fresh config is built for the hall ticket instead of changing the one already handed
        // to addTask.
        config = new FoodPrintConfig();
        config.documentType = DocumentType.HALL_MOUTH;
        // The void ticket keeps every line unless the chef takes orders. In that case only lines
        // whose cookBackUserId is positive are kept.
        FoodOrderDetailEntity voidTicketEntity = SafeObject.copyObject(entity, FoodOrderDetailEntity.class);
        voidTicketEntity.orderDetailDOS = CollectionCompat.filter(voidTicketEntity.orderDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
            @Override
            public boolean filter(OrderDetailDOSEntity orderDetailDOSEntity) {
                return !Constant.isChefTakesOrders() || orderDetailDOSEntity.cookBackUserId > 0;
            }
        });
        config.detailEntity = voidTicketEntity;
        config.ticketType = "作废单";
        NewFoodPrintClient.getInstance().printOutHall(config);
    }

    /**
     * Only unprinted lines are marked. On success the row is set to 1 and redrawn with the entity
     * as payload, and queryPrintState recomputes the header label. A failure shows a toast but
     * leaves the progress timer from printItem in charge.
     */
    private void updatePrintStatus(int position, OrderDetailDOSEntity entity) {
        if (entity.printStatus != 0) return;
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrderDetail/update",
                "miniappOrder/order/scFoodTableOrderDetail/update",
                new ApiParameter().add("id", entity.detailId)
                        .add("printStatus", 1))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_PRINT;
                            FoodConnectionManager.getInstance().sendMessage(message);

                            entity.printStatus = 1;
                            adapter.notifyItemChanged(position, entity);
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
     * Saves one line's remark by detail id. On success it broadcasts UPDATE_REMARK and redraws
     * only that row, with no reload.
     */
    private void updateRemarkByServer(String value, int position, OrderDetailDOSEntity entity) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrderDetail/update",
                "miniappOrder/order/scFoodTableOrderDetail/update",
                new ApiParameter()
                        .add("id", entity.detailId)
                        .add("goodsSpecRemarks", value))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.UPDATE_REMARK;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            entity.goodsSpecRemarks = value;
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
     * Sends the chosen return count for one line with the current user as operator. On success it
     * reloads, then prints.
     */
    private void returnFoodByServer(int position, OrderDetailDOSEntity entity, int count) {
        Progress.show(mContext);
        int userId = Constant.getUser().getId();
        HttpManager.buildPostRequest("miniappOrder/order/anyNumReturnDish",
                "miniappOrder/order/anyNumReturnDish",
                new ApiParameter().add("orderDetailId", entity.detailId)
                        .add("returnNum", count)
                        .add("operatorId", userId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            // The detail is reloaded before printing so the tickets carry current
                            // order data. A copy's item list is then replaced by the single returned
                            // line, taken from the pre-reload entity and marked modifyStatus 3.
                            // Chain: customer ticket, then chef ticket, then the return slip.
                            loadDetail(mTableInfoEntity, new Function<FoodOrderDetailEntity>() {
                                @Override
                                public void run(FoodOrderDetailEntity loadedEntity) {
                                    FoodOrderDetailEntity detailEntity = SafeObject.copyObject(loadedEntity, FoodOrderDetailEntity.class);
                                    entity.modifyStatus = 3;
                                    detailEntity.orderDetailDOS = new ArrayList<>();
                                    detailEntity.orderDetailDOS.add(entity);
                                    Function<Void> onChefTicketPrinted = new Function<Void>() {
                                        @Override
                                        public void run(Void unused) {
                                            // With chef-takes-orders set, the return slip prints
                                            // only for a line whose cookBackUserId is positive.
                                            // Example: cookBackUserId 0 gives the customer and
                                            // chef tickets but no slip.
                                            if (!Constant.isChefTakesOrders() || entity.cookBackUserId > 0)
                                                NewFoodPrintClient.getInstance().printOutHallSingle("退菜单", detailEntity, entity);
                                        }
                                    };
                                    FoodPrintConfig config = new FoodPrintConfig();
                                    config.ticketType = "客看单";
                                    config.documentType = DocumentType.CUSTOMER_ORDER;
                                    config.detailEntity = detailEntity;
                                    NewFoodPrintClient.getInstance().addTask(config, new Function<Void>() {
                                        @Override
                                        public void run(Void unused) {
                                            FoodPrintConfig config = new FoodPrintConfig();
                                            config.ticketType = "厨总单";
                                            config.documentType = DocumentType.CHEF_LIST;
                                            config.detailEntity = detailEntity;
                                            NewFoodPrintClient.getInstance().addTask(config, onChefTicketPrinted);
                                        }
                                    });
                                }
                            });
                            // The RETURN_FOOD broadcast is sent as soon as the reload is
                            // requested, not after the tickets print.
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.RETURN_FOOD;
                            FoodConnectionManager.getInstance().sendMessage(message);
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
     * Marks one line as a gift with the current user as operator. Nothing changes locally; the
     * reload brings the new prices and the broadcast tells other devices.
     */
    private void giveAwayByServer(int position, OrderDetailDOSEntity entity) {
        Progress.show(mContext);
        int userId = Constant.getUser().getId();
        HttpManager.buildPostRequest("miniappOrder/order/dishGive",
                "miniappOrder/order/dishGive",
                new ApiParameter().add("orderDetailId", entity.detailId)
                        .add("operatorId", userId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            loadDetail(mTableInfoEntity, null);
                            FoodMessage message = new FoodMessage();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                            message.type = FoodRemoteType.GIVE_FOOD;
                            FoodConnectionManager.getInstance().sendMessage(message);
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


    @Override
    public void stopAll() {
    }

    @Override
    public void onCreate(Object o) {
    }

    @Override
    public void bindData(TableInfoEntity tableInfoEntity) {
        refreshPage(tableInfoEntity);
    }

    @Override
    public void refreshPage(TableInfoEntity tableInfoEntity) {
        headView.refreshPage(tableInfoEntity);

    }

    @Override
    public void refreshState(FoodRemoteEvent message) {
        if (mTableInfoEntity == null) return;
        // The event's orderId is used, or its id when orderId gives nothing. A match against
        // either the bound order id or the table id triggers a reload. Example: orderId 15 with a
        // bound orderId 15 reloads.
        int id = SafeObject.parseInt(SafeObject.getString(message.orderId, message.id));
        if (id == mTableInfoEntity.orderId || id == mTableInfoEntity.id) {
            loadDetail(mTableInfoEntity, null);
        }
    }

    /**
     * Null until the first non-null load, and again after a failed load for another table; handlers
     * that need it return early while it is null. It is replaced wholesale on each successful load.
     */
    FoodOrderDetailEntity orderDetailEntity;

    /**
     * The comparison is by reference, so reloading the same table object counts as unchanged.
     * mTableInfoEntity is set before the request, so later actions target the new table even if
     * the load fails.
     */
    public void loadDetail(TableInfoEntity entity, Function<FoodOrderDetailEntity> success) {
        boolean tableChanged = mTableInfoEntity != entity;
        mTableInfoEntity = entity;
        dataLoader.loadOrderDetail(entity, new SubscriberNetCallBack<FoodOrderDetailEntity>() {
            @Override
            protected void onSuccess(FoodOrderDetailEntity response, int id) {
                if (!dispose) {
                    if (response != null) {
                        orderDetailEntity = response;
                        adapter.setNewData(response.orderDetailDOS);
                        // Shows the number of order lines, not the sum of their quantities.
                        setGoodsCount(response.orderDetailDOS.size());
                        setAmount(response.actualPay);
                        headView.setPeopleNum(response.peopleNum);
                        headView.setSaleUserInfo(response.saleUserName, response.saleUserId);
                        setRemark(response.orderRemarks);
                        // The caller's callback runs after the views are filled and before the
                        // print label is recomputed.
                        if (success != null) {
                            success.run(response);
                        }
                        queryPrintState();
                    } else {
                        // A null body shows a blocking error; a network failure shows a short
                        // message instead. The dialog's only action closes the right-hand view and reloads
                        // the host, and any exception from those calls is logged and swallowed.
                        FoodErrorTipManager.getInstance().showMessage("数据异常", "订单信息查询失败!请返回桌台重试!", new DialogActionCreate() {
                            @Override
                            public List<DialogMenuAction> getActionView(View parent) {
                                List<DialogMenuAction> list = new ArrayList<>();
                                list.add(new DialogMenuAction() {
                                    @Override
                                    public View getView(LinearLayout parent) {
                                        return ViewUtils.buildTextView(parent.getContext(), "我知道了");
                                    }

                                    @Override
                                    public void onClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                        try {
                                            host.closeRightView();
                                            host.reload();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                return list;
                            }
                        });


                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                if (!dispose) {
                    // A failure for the same table keeps the previous detail on screen, while a
                    // failure after switching tables clears it so handlers stop acting on another
                    // table's order.
                    if (tableChanged) orderDetailEntity = null;
                    ToastUitl.showShort(message);
                }
            }

        });
    }

    /**
     * The header shows the reprint label only when every line has a nonzero printStatus, and the
     * send label as soon as one line is 0. An empty list leaves status true and so shows the
     * reprint label.
     */
    private void queryPrintState() {
        if (orderDetailEntity == null) return;
        List<OrderDetailDOSEntity> orderDetailDOS = orderDetailEntity.orderDetailDOS;
        boolean status = true;
        for (OrderDetailDOSEntity entity : orderDetailDOS) {
            if (entity.printStatus == 0) {
                status = false;
                break;
            }
        }
        headView.setPrintText(status ? "重打到后厨" : "传送后厨");
    }

    private void setAmount(String actualPay) {
        // actualPay arrives as a string and is formatted by MathHelper before display.
        goodsAmountText.setText("合计: " + MathHelper.decimalFormat(actualPay));
    }

    private void setGoodsCount(int count) {
        // The count is passed in by loadDetail as the number of order lines.
        goodsCountText.setText("商品总数: " + count);
    }

    @Override
    public void onDestroy() {
        // The flag is set first so that callbacks already on their way see it. Requests are then
        // cancelled by their tags, which match the first argument given to buildPostRequest.
        dispose = true;
        dataLoader.onDestroy();
        HttpManager.cancel("miniappOrder/order/dishGive");
        HttpManager.cancel("miniappOrder/order/anyNumReturnDish");
        HttpManager.cancel("miniappOrder/order/scFoodTableOrderDetail/update");
        HttpManager.cancel("miniappOrder/order/returnOrder");
        HttpManager.cancel("miniappOrder/table/mergeTable");
        HttpManager.cancel("miniappOrder/table/copyTableOrder");
        HttpManager.cancel("miniappOrder/table/dismantlingTable");
    }

    public void reload() {
        // Reloads the bound table by the same reference, so a failed reload keeps the current
        // detail.
        loadDetail(mTableInfoEntity, null);
    }
}
