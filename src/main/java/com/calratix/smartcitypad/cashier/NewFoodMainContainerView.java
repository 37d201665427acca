/*
 * Drives the cashier's table screen. The left side holds a horizontal category strip, a status
 * spinner with quick-filter buttons and a table grid; the right side holds a detail panel built
 * for whichever table is opened. Table lists are fetched through NewFoodMainDataLoader using the
 * selected category and status. Takeout orders are cached in takeoutTableList and appended to
 * later table results until a category change, refresh, reload or remote event clears the cache.
 * Bus events arrive only between onCreate and onDestroy, and the dispose flag set in onDestroy
 * keeps late network callbacks away from the views.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.common.view.GestureRecyclerview;
import com.calratix.common.view.SpinnerViewCompat;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.PrinterJobManagementActivity;
import com.calratix.smartcitypad.cashier.data.OpenTableParams;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteEvent;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfoodact.TableCategory;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFoodMainContainerView extends BaseViewContainer<Object> implements LifeCycleProvider {
    /**
     * True while a table-list request is in flight. Together with reloadPending, it merges
     * repeated calls into a single follow-up request.
     */
    private boolean isLoading = false;
    private boolean reloadPending;
    private TableCategory category = new TableCategory();
    /**
     * Status filter chosen in the spinner. A status below zero is sent as an empty value, which
     * means no status filter.
     */
    private TableStatus tableStatus = TableStatus.NONE;
    private NewFoodMainCategoryAdapter categoryAdapter;
    private final NewFoodMainDataLoader mainDataLoader = new NewFoodMainDataLoader();
    private ViewGroup rightContainer;
    /**
     * The open right-side panel, or null when the panel is closed. Its concrete type decides which
     * refreshes and events reach it.
     */
    private BaseViewContainer<TableInfoEntity> panelView;
    private NewFoodMainTableDelegate mainTableDelegate;
    /**
     * 外卖列表
     */
    private List<TableInfoEntity> takeoutTableList;
    /**
     * Prevents a second takeout request from starting while one is still pending.
     */
    private boolean isLoadTakeout;

    public NewFoodMainContainerView(Context context) {
        super(context);
        // Both requests start at construction. Their results are applied later through
        // categoryAdapter and mainTableDelegate.
        loadCategory();
        loadTableList();
    }

    /**
     * Set in onDestroy. Callbacks that check it return without touching views.
     */
    private boolean dispose;
    private NewFoodViewHost foodViewHost;

    public void setFoodViewHost(NewFoodViewHost foodViewHost) {
        this.foodViewHost = foodViewHost;
    }

    /**
     * Calls made while a table request is pending are merged into one reload, which runs when
     * that request ends.
     */
    private void loadTableList() {
        if (isLoading) {
            reloadPending = true;
            return;
        }
        isLoading = true;
        // Example: a status of -1 sends "" and a status of 2 sends 2. A missing or blank category
        // id is sent as "".
        Object status = tableStatus == null || tableStatus.status < 0 ? ("") : tableStatus.status;
        String categoryId = !TextUtils.isEmpty(this.category.categoryId) ? this.category.categoryId : "";
        mainDataLoader.loadTableList(categoryId, status, new SubscriberNetCallBack<List<TableInfoEntity>>() {
            @Override
            protected void onSuccess(List<TableInfoEntity> response, int id) {
                if (dispose) return;
                NewFoodMainContainerView.this.isLoading = false;
                // Requests arrived while this one was running, so this result may reflect old
                // filters. It is dropped and a fresh request uses the current category and status.
                if (reloadPending) {
                    reloadPending = false;
                    loadTableList();
                    return;
                }
                // When nothing is cached, the takeout fetch starts and its result is added to the
                // grid separately by addTableData, so this list is shown without takeouts. Once
                // takeouts are cached, they are appended to every later table response.
                if (takeoutTableList == null) {
                    loadTakeoutTableList();
                } else {
                    response.addAll(takeoutTableList);
                }
                mainTableDelegate.setTablesData(response);
                // An open OpenTablePanel also receives the whole merged list.
                if (panelView != null && panelView instanceof OpenTablePanel) {
                    ((OpenTablePanel) panelView).refreshPage(response);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) return;
                NewFoodMainContainerView.this.isLoading = false;
                // A failure also triggers the pending reload. The error toast appears only when no
                // reload follows.
                if (reloadPending) {
                    reloadPending = false;
                    loadTableList();
                    return;
                }
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 加载外卖列表
     */
    private void loadTakeoutTableList() {
        if (isLoadTakeout) return;
        isLoadTakeout = true;
        mainDataLoader.loadTakeoutTableList(new SubscriberNetCallBack<List<TableInfoEntity>>() {
            @Override
            protected void onSuccess(List<TableInfoEntity> response, int id) {
                isLoadTakeout = false;
                // The converted list is kept as the cache that later table loads append.
                takeoutTableList = SafeObject.getList(response);
                for (TableInfoEntity entity : takeoutTableList) {
                    // localOrderType 1 marks the entry as takeout, which makes instancePanelView
                    // choose the takeout detail panel. The label is the order id plus 号, so order
                    // 15 shows "15号".
                    entity.localOrderType = 1;
                    entity.facilityName = entity.orderId + "号";
                }
                mainTableDelegate.addTableData(response);
            }

            @Override
            protected void onFailure(String message) {
                // Clearing the flag lets a later table load try the takeout fetch again.
                isLoadTakeout = false;
            }
        });
    }

    private void loadCategory() {
        mainDataLoader.loadCategory(new SubscriberNetCallBack<List<TableCategory>>() {
            @Override
            protected void onSuccess(List<TableCategory> response, int id) {
                if (dispose) return;
                // A synthetic "全部" entry is inserted first and marked selected, ahead of the
                // server's categories.
                TableCategory category = new TableCategory();
                category.categoryName = "全部";
                category.select = true;
                response.add(0, category);
                categoryAdapter.setNewData(response);
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) return;
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    protected View createView() {
        View contentView = View.inflate(mContext, R.layout.view_new_food_main, null);
        GestureRecyclerview categoryRecycler = contentView.findViewById(R.id.new_food_category_list);
        rightContainer = contentView.findViewById(R.id.new_food_main_right_container);
        // Puts 15dp of horizontal space on both sides of each category chip.
        categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int space = DensityUtils.dp2px(mContext, 15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, 0, space, 0);
            }
        });
        // Tapping the category strip closes any open panel.
        categoryRecycler.setClickListener(new Function<View>() {
            @Override
            public void run(View view) {
                if (panelView != null) {
                    closeRightView();
                }
            }
        });
        categoryRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        initCategoryAdapter();
        categoryRecycler.setAdapter(categoryAdapter);
        SpinnerViewCompat spinnerView = contentView.findViewById(R.id.new_food_spinner_list);
        NewFoodMainSpinnerDelegate spinnerDelegate = new NewFoodMainSpinnerDelegate(mContext, spinnerView);
        // The list reloads only when the chosen status actually differs from the current one.
        spinnerDelegate.setSpinnerChangeListener(tableCheck -> {
            if (tableStatus.status != tableCheck.state.status) {
                tableStatus = tableCheck.state;
                loadTableList();
            }
        });
        mainTableDelegate = new NewFoodMainTableDelegate(mContext, contentView.findViewById(R.id.new_food_main_table_list), this);
        // These four buttons select spinner positions 1 to 4. The spinner listener above then
        // applies the filter and reloads.
        contentView.findViewById(R.id.order_home_filter_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerView.getSpinner().setSelection(1);
            }
        });
        contentView.findViewById(R.id.order_home_filter_open_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerView.getSpinner().setSelection(2);
            }
        });
        contentView.findViewById(R.id.order_home_filter_open_idle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerView.getSpinner().setSelection(3);
            }
        });
        contentView.findViewById(R.id.order_home_filter_dirty_idle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerView.getSpinner().setSelection(4);
            }
        });
        return contentView;
    }

    private void initCategoryAdapter() {
        categoryAdapter = new NewFoodMainCategoryAdapter(mContext);
        // A new category discards cached takeouts so they are fetched again, reloads the tables
        // and closes the panel.
        categoryAdapter.setItemChangeListener(category -> {
            this.category = category;
            takeoutTableList = null;
            loadTableList();
            closeRightView();
        });
    }

    @Override
    public void onCreate(Object o) {
        // Subscribes this view to the event bus; from here on RefreshTableEvent and
        // FoodRemoteEvent are delivered until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Set first so that callbacks finishing during teardown are ignored.
        dispose = true;
        if (panelView instanceof LifeCycleProvider) {
            ((LifeCycleProvider) panelView).onDestroy();
        }
        // Cancels a pending force-clean request by the tag that forceClean uses.
        HttpManager.cancel("miniappOrder/table/forceCleanTable");
        EventBus.getDefault().unregister(this);
        mainTableDelegate.onDestroy();
        mainDataLoader.onDestroy();
    }

    @Override
    public void bindData(Object o) {

    }

    @Override
    public void refreshPage(Object o) {

    }

    @Override
    public void stopAll() {

    }

    /**
     * 刷新桌台
     */
    @Subscribe
    public void onRefreshTableEvent(RefreshTableEvent event) {
        // With no threadMode given, EventBus calls this on the posting thread.
        takeoutTableList = null;
        loadTableList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(FoodRemoteEvent event) {
        List<Integer> allowedTypes = new ArrayList<>();
        allowedTypes.add(FoodRemoteType.MODIFY_WAITER);
        allowedTypes.add(FoodRemoteType.UPDATE_PRINT);
        // Types 20 and above are ignored unless they are MODIFY_WAITER or UPDATE_PRINT; every type
        // below 20 passes. For example, an event of type 25 that is not in the list returns here.
        if (event.type >= 20 && !allowedTypes.contains(event.type)) {
            return;
        }
        //判断接受的桌台信息 是否是当前桌台
        TableInfoEntity currentTableInfo = mainTableDelegate.getCurrentTableInfo();
        boolean isCurrentTable = false;
        if (currentTableInfo != null) {
            // The event matches the current table if its facility id matches, or if event.id
            // parsed as an int equals the table's id or order id. An unparseable id becomes -1000.
            isCurrentTable = currentTableInfo.facilityId == event.facilityId;
            isCurrentTable = SafeObject.parseInt(event.id, -1000) == currentTableInfo.id || isCurrentTable;
            isCurrentTable = SafeObject.parseInt(event.id, -1000) == currentTableInfo.orderId || isCurrentTable;
            // Three cases apply. Another client's RETURN_ORDER brings up the warning. Any PAY,
            // including this client's own, closes the panel. Another client opening or submitting
            // while an OpenTablePanel is shown also brings up the warning.
            if (panelView != null && event.type == FoodRemoteType.RETURN_ORDER && isCurrentTable && !event.isSelf()) {
                showTableChangeDialog(event);
            } else if (panelView != null && event.type == FoodRemoteType.PAY && isCurrentTable) {
                closeRightView();
            } else if (!event.isSelf() && isCurrentTable && panelView instanceof OpenTablePanel && event.isOpenTableOrSubmit()) {
                showTableChangeDialog(event);
            }
        }
        // Every event that passes the type filter clears cached takeouts and reloads the list.
        takeoutTableList = null;
        // 刷新桌台列表
        loadTableList();
        // An open panel also gets the event so it can update its own state.
        NullSafeObject.execute(panelView, container -> ((NewFoodPanelView) container).refreshState(event));
    }

    private void showTableChangeDialog(FoodRemoteEvent event) {
        // The operation name is looked up first by opType (1 or 4), then by event.type (6, 2, 1 or
        // 4). If neither maps, the message lists all four operations. Example: opType 0 and type 6
        // give "退单".
        SparseArrayCompat<String> actionDesc = new SparseArrayCompat<>();
        actionDesc.put(1, "开台");
        actionDesc.put(4, "下单");
        String operateText = actionDesc.get(event.opType);
        if (TextUtils.isEmpty(operateText)) {
            actionDesc = new SparseArrayCompat<>();
            actionDesc.put(6, "退单");
            actionDesc.put(2, "下单");
            actionDesc.put(1, "开台");
            actionDesc.put(4, "清台");
            operateText = actionDesc.get(event.type);
        }
        String message = "该桌台已在其他端" + (TextUtils.isEmpty(operateText) ? "开台/下单/清台/退单" : operateText) + "，为防止操作异常，系统将关闭桌台详情页";
        FoodErrorTipManager.getInstance().showMessage("⚠温馨提醒", message,
                new DialogActionCreate() {
                    @Override
                    public List<DialogMenuAction> getActionView(View dialogContentView) {
                        List<DialogMenuAction> actionBeanList = new ArrayList<>();
                        // The "好的" button, which dismisses the dialog and closes the panel, is
                        // only added when the top activity is not PrinterJobManagementActivity.
                        if (!(ActivityManager.last() instanceof PrinterJobManagementActivity)) {
                            actionBeanList.add(new DialogMenuAction() {


                                @Override
                                public View getView(LinearLayout viewGroup) {
                                    return ViewUtils.buildTextView(viewGroup.getContext(), "好的");
                                }

                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    closeRightView();
                                }
                            });
                        }
                        return actionBeanList;
                    }
                });
    }

    public void openRightView(TableInfoEntity info) {
        // 处理右边主菜单
        destroyRightView();
        panelView = instancePanelView(info);
        panelView.bindData(info);
        rightContainer.setVisibility(View.VISIBLE);
        mainTableDelegate.setVisibleRight(true);
        mainTableDelegate.changeSpanCount();
        rightContainer.addView(panelView.getRootView());
    }

    private void destroyRightView() {
        // Only panels that implement LifeCycleProvider are removed and destroyed here.
        // closeRightView also empties the container.
        if (panelView instanceof LifeCycleProvider) {
            try {
                // Removal is wrapped in a try so that a failure here still lets onDestroy run.
                rightContainer.removeView(panelView.getRootView());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((LifeCycleProvider) panelView).onDestroy();
        }
    }

    /**
     * 创建外卖订单详情
     */
    private BaseViewContainer<TableInfoEntity> createTakeoutOrderInfoPanel(TableInfoEntity info) {
        // The takeout panel starts loading its detail as soon as it is created.
        NewFoodTakeoutOrderInfoView newFoodOrderInfoPanel = new NewFoodTakeoutOrderInfoView(mContext);
        newFoodOrderInfoPanel.setHost(this);
        newFoodOrderInfoPanel.loadDetail(info);
        return newFoodOrderInfoPanel;
    }

    private BaseViewContainer<TableInfoEntity> createOrderInfoPanel(TableInfoEntity info) {
        NewFoodOrderInfoView newFoodOrderInfoPanel = new NewFoodOrderInfoView(mContext);
        newFoodOrderInfoPanel.setHost(this);
        newFoodOrderInfoPanel.loadDetail(info, null);
        return newFoodOrderInfoPanel;
    }

    private OpenTablePanel createOpenTablePanel(TableInfoEntity info) {
        OpenTablePanel openTablePanel = new OpenTablePanel(mContext);
        openTablePanel.setTableInfoEntity(info);
        openTablePanel.setOpenTableActionListener(new OpenTablePanelCallbackAdapter() {
            @Override
            public void forceClean() {
                // The progress indicator stays up until either callback dismisses it.
                Progress.show(mContext);
                mainDataLoader.forceClean(info.facilityId, new SubscriberNetCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object response, int id) {
                        // CLEAN_TABLE is broadcast to other clients even after dispose. A failed
                        // send is only logged.
                        FoodMessage message = new FoodMessage();
                        message.facilityId = info.facilityId;
                        message.type = FoodRemoteType.CLEAN_TABLE;
                        try {
                            FoodConnectionManager.getInstance().sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dispose) return;
                        Progress.dismiss();
                        // Marks the table free locally and redraws the panel without waiting for a
                        // list reload.
                        info.tableStatus = 0;
                        NullSafeObject.execute(panelView, container -> container.refreshPage(info));
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
            }

            @Override
            public void openTable(OpenTableParams openTableParams) {
                // A free table (status 0) is opened on the server first. For any other status, the
                // order page opens directly.
                if (info.tableStatus == 0) {
                    Progress.show(mContext);
                    mainDataLoader.openTable(info.facilityId, openTableParams.peopleNumber, new SubscriberNetCallBack<Object>() {

                        @Override
                        protected void onSuccess(Object response, int id) {
                            if (dispose) return;
                            Progress.dismiss();
                            try {
                                FoodMessage foodMessage = new FoodMessage();
                                foodMessage.type = FoodRemoteType.OPEN_TABLE;
                                foodMessage.facilityId = info.facilityId;
                                FoodConnectionManager.getInstance().sendMessage(foodMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Marked as open locally after the server accepts the request and the
                            // broadcast is attempted.
                            info.tableStatus = 1;
                            showOrderPage(openTableParams);
                            NullSafeObject.execute(panelView, container -> container.refreshPage(info));
                        }

                        @Override
                        protected void onFailure(String message) {
                            if (dispose) return;
                            Progress.dismiss();
                            ToastUitl.showShort(message);
                        }
                    });
                } else {
                    showOrderPage(openTableParams);
                }
            }
        });
        return openTablePanel;
    }

    private void showOrderPage(OpenTableParams params) {
        // A waiter is required. Without one, the order page is not shown, even if the server has
        // already opened the table.
        if (TextUtils.isEmpty(params.saleUserName)) {
            ToastUitl.showShort("请选择服务员!");
            return;
        }
        // Uses the grid's current table rather than the panel's entity, then closes the panel.
        TableInfoEntity tableInfoEntity = mainTableDelegate.getCurrentTableInfo();
        NullSafeObject.execute(foodViewHost, host -> host.openNewFoodMenuView(params, tableInfoEntity));
        closeRightView();
    }

    private BaseViewContainer<TableInfoEntity> instancePanelView(TableInfoEntity info) {
        // Takeout entries get the takeout panel. Status 2 gets the order detail panel, and every
        // other status, such as 0 or 1, gets the open-table panel.
        if (info.localOrderType == 1) {
            return createTakeoutOrderInfoPanel(info);
        }
        if (info.tableStatus != 2) {
            return createOpenTablePanel(info);
        } else {
            return createOrderInfoPanel(info);
        }
    }

    public void closeRightView() {
        // Safe to call when no panel is open. It resets the panel, hides the container and
        // restores the grid's span count.
        destroyRightView();
        panelView = null;
        rightContainer.removeAllViews();
        rightContainer.setVisibility(View.GONE);
        mainTableDelegate.setVisibleRight(false);
        mainTableDelegate.changeSpanCount();
    }


    /**
     * 开台
     */
    public void openTable(int peopleCount, int staffId, String name) {
        // Builds order parameters from the arguments and the current table's member id, then hands
        // them to the host. No server openTable call is made here.
        TableInfoEntity info = mainTableDelegate.getCurrentTableInfo();
        OpenTableParams params = new OpenTableParams();
        params.saleUserId = staffId;
        params.saleUserName = name;
        params.peopleNumber = peopleCount;
        params.memberId = info.memberId;
        NullSafeObject.execute(foodViewHost, host -> host.openNewFoodMenuView(params, info));
    }

    /**
     * 刷新列表
     */
    public void refreshTableList() {
        // Unlike reload, this keeps the cached takeouts and closes the panel.
        closeRightView();
        loadTableList();
    }

    /**
     * 刷新列表
     */
    public void reload() {
        takeoutTableList = null;
        loadTableList();
        // Only an open NewFoodOrderInfoView is reloaded along with the list.
        if (panelView instanceof NewFoodOrderInfoView) {
            ((NewFoodOrderInfoView) panelView).reload();
        }
    }

    /**
     * 打开支付
     */
    public void openPayView() {
        // The panel is closed before the host opens payment for the current table.
        closeRightView();
        TableInfoEntity info = mainTableDelegate.getCurrentTableInfo();
        foodViewHost.openPayView(info);
    }

    public void cleanTakeoutList() {
        // The next table load will fetch takeouts again.
        takeoutTableList = null;
    }
}
