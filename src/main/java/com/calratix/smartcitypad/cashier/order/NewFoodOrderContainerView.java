/*
 * Shows a paged, filterable list of restaurant bills inside a cashier screen, with a slide-in
 * detail panel for one bill. createView inflates the layout and creates the data loader; the
 * constructor then fills the filter spinners and requests the first page. Filter choices are only
 * stored when picked and are sent through getParams on the next search, reset, tab switch, date
 * change, load-more or export. Each getPageList call takes a new sequence number so that only the
 * newest request may update the list. The dispose flag, set in onDestroy, makes every pending
 * callback return without touching the views.
 */
package com.calratix.smartcitypad.cashier.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaiselrahman.hintspinner.HintSpinnerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.base.OnItemSelectedAdapterListener;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.NewFoodViewHost;
import com.calratix.smartcitypad.cashier.data.StaffListEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.TimeRangeView;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.ClickHintSpinner;
import com.calratix.smartcitypad.view.Progress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * Acts as the lifecycle provider for its own loaders: onDestroy stops callbacks and destroys the
 * loader, while the other lifecycle hooks are empty.
 */
public class NewFoodOrderContainerView extends BaseViewContainer<Object> implements LifeCycleProvider {

    /**
     * Receives navigation requests from the save-store and platform-order buttons; this class
     * never creates it.
     */
    private final NewFoodViewHost viewHost;
    /**
     * Created in createView, so every load call needs createView to have run first.
     */
    private NewFoodOrderDataLoader dataLoader;
    /**
     * Created lazily on the first bill click and kept for the life of this view; null until then,
     * which is why hideOrderDetail checks it.
     */
    private NewFoodOrderDetailView orderDetailView;

    private XRecyclerView xRecyclerView;
    private NewFoodOrderBillAdapter adapter;
    private TextView tipView, dishView, takeOutView;
    private ClickHintSpinner orderFormView, saleUserView, orderStatusView, operatorUserView, paymentView, tableListView;
    /**
     * The three adapters whose lists come from the server; the order-source, status and payment
     * spinners use adapters over the fixed lists below instead.
     */
    private ItemEntityAdapter saleUserAdapter, tableListAdapter, operatorUserAdapter;
    private EditText searchEdt;
    private TimeRangeView timeRangeView;

    /**
     * The selected filter entries; null means the filter is not set, and getParams then sends an
     * empty string or null for it.
     */
    private ItemEntity orderFormItem, saleUserItem, orderStatusItem, operatorUserItem, paymentItem, facilityItem;

    /**
     * Page size sent to the server; a response shorter than this tells getPageList that no further
     * page exists.
     */
    private static final int rows = 15;
    /**
     * orderType is 0 after a dishView click and 1 after a takeOutView click; page is the next page
     * to request and starts at 1.
     */
    private int orderType, page = 1;
    /**
     * startTime and endTime stay null until the range picker reports a change, and the getters
     * then fall back to today's date.
     */
    private String startTime, endTime, searchKey;
    /**
     * dispose blocks all late callbacks after onDestroy; isClean is true after the date range is
     * cleared, so the getters return null and no date fallback is used.
     */
    private boolean dispose, isClean;
    /**
     * Incremented on every list request; a callback whose captured number differs from this has
     * been overtaken by a newer request and is ignored.
     */
    private int requestSeq;

    /**
     * Fixed filter choices; the position a spinner reports is used directly as an index into these
     * lists.
     */
    private final List<ItemEntity> orderForms = new ArrayList<>();
    private final List<ItemEntity> orderStatusList = new ArrayList<>();
    private final List<ItemEntity> paymentList = new ArrayList<>();

    /**
     * Uses xRecyclerView, timeRangeView, rootView and dataLoader, all assigned in createView, so
     * those must exist before the init calls at the end run.
     */
    public NewFoodOrderContainerView(Context context, NewFoodViewHost viewHost) {
        super(context);
        this.viewHost = viewHost;
        // Each fixed list begins with a -1 entry, so selecting the first row sends -1 for that
        // filter rather than leaving it out.
        orderForms.add(new ItemEntity(-1, "全部"));
        orderForms.add(new ItemEntity(0, "系统后台"));
        orderForms.add(new ItemEntity(1, "平板"));
        orderForms.add(new ItemEntity(2, "小程序"));
        orderForms.add(new ItemEntity(3, "餐厅收银机"));


        orderStatusList.add(new ItemEntity(-1, "全部"));
        orderStatusList.add(new ItemEntity(4, "已结账"));
        orderStatusList.add(new ItemEntity(5, "已退款"));

        paymentList.add(new ItemEntity(-1, "全部"));
        paymentList.add(new ItemEntity(2, "现金"));
        paymentList.add(new ItemEntity(3, "会员"));
        // alipay
        paymentList.add(new ItemEntity(5, "支付宝"));
        // wechat
        paymentList.add(new ItemEntity(4, "微信"));
        // unionPay bank
        paymentList.add(new ItemEntity(7, "银行卡"));
        // credit card
        paymentList.add(new ItemEntity(6, "信用卡"));
        paymentList.add(new ItemEntity(1, "组合支付"));
        paymentList.add(new ItemEntity(12, "微信自助收款"));
        paymentList.add(new ItemEntity(13, "微信小程序支付"));
        paymentList.add(new ItemEntity(14, "美团"));


        // The spinner adapters must exist before the three staff and table loads reach their
        // callbacks, which fill those adapters; getPageList then requests page 1 with today as the
        // default range.
        initRecyclerview();
        initTimeRange();
        setSpinners();
        loadShopUserStaff();
        loadTableList();
        loadSaleUsers();
        getPageList();
    }


    /**
     * Fills the waiter spinner from the server: each staff record becomes an entry keyed by its id
     * field. If the call fails, the adapter keeps its earlier contents, which is an empty list and
     * the hint on first load.
     */
    private void loadSaleUsers() {
        dataLoader.loadSaleUsers(new SubscriberNetCallBack<List<StaffListEntity>>() {
            @Override
            protected void onSuccess(List<StaffListEntity> response, int id) {
                // A response that arrives after onDestroy is dropped, so no view is touched once
                // the container is gone.
                if (dispose) {
                    return;
                }
                List<ItemEntity> list = CollectionCompat.map(response, new MapExpressionAdapter<ItemEntity, StaffListEntity>() {
                    @Override
                    public ItemEntity map(StaffListEntity item) {
                        return new ItemEntity(item.id, item.getUserName());
                    }
                });
                // The list is cleared before adding, so a repeated load replaces the choices
                // instead of doubling them.
                saleUserAdapter.clear();
                // The -1 entry goes in at index 0 after mapping, matching the fixed lists, so the
                // reset button's setSelection(0) lands on it.
                list.add(0, new ItemEntity(-1, "全部"));
                saleUserAdapter.addAll(list);
                saleUserAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {

            }
        });
    }

    /**
     * Both ends of the range start as today's date, which matches what getStartTime and getEndTime
     * return while startTime and endTime are still null.
     */
    private void initTimeRange() {
        final String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        timeRangeView.setTextSizeSp(14);
        timeRangeView.setDiverText("         -         ");
        timeRangeView.setBegin(dateString);
        timeRangeView.setEnd(dateString);
        timeRangeView.setListener(new TimeRangeView.OnTimeChangeListener() {
            @Override
            public void onTimeChange(String begin, String end) {
                startTime = begin;
                endTime = end;
                page = 1;
                getPageList();
            }
        });
    }

    /**
     * Fills the table spinner, keyed by facilityId; getParams sends the chosen key as facilityId.
     */
    private void loadTableList() {
        dataLoader.loadTableList(new SubscriberNetCallBack<List<TableInfoEntity>>() {
            @Override
            protected void onSuccess(List<TableInfoEntity> response, int id) {
                if (dispose) {
                    return;
                }
                List<ItemEntity> list = CollectionCompat.map(response, new MapExpressionAdapter<ItemEntity, TableInfoEntity>() {
                    @Override
                    public ItemEntity map(TableInfoEntity item) {
                        return new ItemEntity(item.facilityId, item.facilityName);
                    }
                });
                tableListAdapter.clear();
                list.add(0, new ItemEntity(-1, "全部"));
                tableListAdapter.addAll(list);
                tableListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {

            }
        });
    }

    /**
     * Fills the cashier spinner. Unlike loadSaleUsers it keys each entry by backUserId, and
     * getParams sends that value as operatorUserId.
     */
    private void loadShopUserStaff() {
        dataLoader.loadShopUserStaff(new SubscriberNetCallBack<List<StaffListEntity>>() {
            @Override
            protected void onSuccess(List<StaffListEntity> response, int id) {
                if (dispose) {
                    return;
                }
                List<ItemEntity> list = CollectionCompat.map(response, new MapExpressionAdapter<ItemEntity, StaffListEntity>() {
                    @Override
                    public ItemEntity map(StaffListEntity item) {
                        return new ItemEntity(item.backUserId, item.getUserName());
                    }
                });
                operatorUserAdapter.clear();
                list.add(0, new ItemEntity(-1, "全部"));
                operatorUserAdapter.addAll(list);
                operatorUserAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {

            }
        });
    }

    /**
     * Pull-to-refresh is turned off, so onRefresh stays empty and only the load-more gesture calls
     * getPageList.
     */
    private void initRecyclerview() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        xRecyclerView.setPullRefreshEnabled(false);
        adapter = new NewFoodOrderBillAdapter(mContext);
        adapter.setItemClick(new Function<BillListEntity>() {
            @Override
            public void run(BillListEntity item) {
                instanceOrderDetailView();
                orderDetailView.getRootView().setVisibility(View.VISIBLE);
                orderDetailView.setOrderType(orderType);
                orderDetailView.setItemEntity(item);
                orderDetailView.loadInfo();
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                getPageList();
            }
        });
    }

    /**
     * Builds the panel once, one quarter of the screen width wide and full height, pinned to the
     * parent's right edge. This needs rootView to be a ViewGroup that accepts ConstraintLayout
     * parameters.
     */
    private void instanceOrderDetailView() {
        if (orderDetailView == null) {
            orderDetailView = new NewFoodOrderDetailView(mContext, orderType);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ScreenUtils.getScreenSize(mContext).x / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            ((ViewGroup) rootView).addView(orderDetailView.getRootView(), layoutParams);
            orderDetailView.setDetailChangeListener(new NewFoodOrderDetailView.OnOrderDetailChangeListener() {
                @Override
                public void refundOrder(final int orderId) {
                    List<BillListEntity> list = adapter.getDatas();
                    final int index = CollectionCompat.indexOf(list, new FilterExpressionAdapter<BillListEntity>() {
                        @Override
                        public boolean filter(BillListEntity item) {
                            return item.orderId == orderId;
                        }
                    });
                    if (index >= 0) {
                        BillListEntity model = list.get(index);
                        // Sets the paid amount to "0" and the status to 3, then redraws only that
                        // row, passing the model as the change payload.
                        model.actualPay = "0";
                        model.billStatus = 3;
                        adapter.notifyItemChanged(index, model);
                    }
                }

                @Override
                public void changePayType(final int orderId, final int paymentId, final String paymentName, final List<BillDetailEntity.PayInfoDosEntity> payInfoDOS) {
                    List<BillListEntity> list = adapter.getDatas();
                    final int index = CollectionCompat.indexOf(list, new FilterExpressionAdapter<BillListEntity>() {
                        @Override
                        public boolean filter(BillListEntity item) {
                            return item.orderId == orderId;
                        }
                    });
                    if (index >= 0) {
                        BillListEntity model = list.get(index);
                        model.paymentName = paymentName;
                        model.paymentId = paymentId;
                        model.payInfoDOS = payInfoDOS;
                        adapter.notifyItemChanged(index, model);
                    }
                }
            });
        }
    }

    private void setSpinners() {
        orderFormView = rootView.findViewById(R.id.new_food_order_forms);
        saleUserView = rootView.findViewById(R.id.new_food_order_sale_user);
        orderStatusView = rootView.findViewById(R.id.new_food_order_status);
        operatorUserView = rootView.findViewById(R.id.new_food_order_operator_user);
        paymentView = rootView.findViewById(R.id.new_food_order_payment_list);
        tableListView = rootView.findViewById(R.id.new_food_order_tablle_list);

        // Opening any filter spinner hides the detail panel, so it does not stay over the list
        // while filters change.
        orderStatusView.setClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideOrderDetail();
            }
        });

        saleUserView.setClickListener( new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideOrderDetail();
            }
        });
        tableListView.setClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideOrderDetail();
            }
        });
        orderFormView.setClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideOrderDetail();
            }
        });
        paymentView.setClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideOrderDetail();
            }
        });
        operatorUserView.setClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideOrderDetail();
            }
        });

        // The hint text passes to HintSpinnerAdapter, which shows it in place of a selection.
        saleUserAdapter = new ItemEntityAdapter(mContext, new ArrayList<ItemEntity>(), "请选择服务员");
        saleUserView.setAdapter(saleUserAdapter);
        // Picking an entry only stores it; the list is reloaded with it on the next search or
        // other reload.
        saleUserView.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The server-filled spinners read from their adapter, since their backing lists
                // are replaced on each load.
                saleUserItem = saleUserAdapter.getItem(position);
            }
        });

        tableListAdapter = new ItemEntityAdapter(mContext, new ArrayList<ItemEntity>(), "请选择桌台");
        tableListView.setAdapter(tableListAdapter);
        tableListView.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                facilityItem = tableListAdapter.getItem(position);
            }
        });

        orderStatusView.setAdapter(new ItemEntityAdapter(mContext, orderStatusList, "请选择订单状态"));
        orderStatusView.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The fixed-list spinners index their list directly, which assumes the reported
                // position counts from the first list entry.
                orderStatusItem = orderStatusList.get(position);
            }
        });
        paymentView.setAdapter(new ItemEntityAdapter(mContext, paymentList, "请选择支付方式"));
        paymentView.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paymentItem = paymentList.get(position);
            }
        });
        operatorUserAdapter = new ItemEntityAdapter(mContext, new ArrayList<ItemEntity>(), "请选择收银员");
        operatorUserView.setAdapter(operatorUserAdapter);
        operatorUserView.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                operatorUserItem = operatorUserAdapter.getItem(position);
            }
        });
        // Here the listener is attached before the adapter, unlike the other spinners; either way
        // the choice is only stored.
        orderFormView.setOnItemSelectedListener(new OnItemSelectedAdapterListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                orderFormItem = orderForms.get(position);
            }
        });
        orderFormView.setAdapter(new ItemEntityAdapter(mContext, orderForms, "请选择订单来源"));
    }

    @Override
    public void bindData(Object data) {

    }

    @Override
    protected View createView() {
        View view = View.inflate(mContext, R.layout.view_new_food_order, null);
        dataLoader = new NewFoodOrderDataLoader();
        dishView = view.findViewById(R.id.new_food_order_dish_in);
        takeOutView = view.findViewById(R.id.new_food_order_take_out);
        xRecyclerView = view.findViewById(R.id.new_food_order_list);
        tipView = view.findViewById(R.id.new_food_order_tip);
        searchEdt = view.findViewById(R.id.new_food_order_edt_search);
        timeRangeView = view.findViewById(R.id.new_food_order_time_select);
        timeRangeView.setOnTimeClickListener(new Function<Void>() {
            @Override
            public void run(Void item) {
                hideOrderDetail();
            }
        });
        // Keeps the trimmed search text on each keystroke; it is sent as allLike only when the
        // next request is built.
        searchEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString().trim();
            }
        });

        view.findViewById(R.id.new_food_order_export).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The export uses the same parameters as the list, including the current page and
                // rows, and sends them to the Excel command.
                final ExportEntity entity = new ExportEntity();
                entity.setParams(getParams());
                entity.cmd = "miniappOrder/order/scFoodTableBill/getExcel";
                new ExportTask().export(mContext, entity);
            }
        });
        view.findViewById(R.id.new_food_order_txt_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Restarts at page 1, so the search replaces the list instead of appending to it.
                Progress.show(mContext);
                page = 1;
                getPageList();
            }
        });
        view.findViewById(R.id.new_food_order_txt_rest).setOnClickListener(new NoDoubleClickListener() {
            // Clears every filter field and moves each spinner to position 0. The range is shown
            // as today, and startTime and endTime are set to null with isClean false, so the
            // getters send today's date as before.
            @Override
            protected void onNoDoubleClick(View v) {
                searchEdt.setText("");
                // 收银员
                operatorUserItem = null;
                operatorUserView.setSelection(0);
                // 支付方式
                paymentItem = null;
                paymentView.setSelection(0);
                // 订单来源
                orderFormItem = null;
                orderFormView.setSelection(0);
                // 选择桌台
                facilityItem = null;
                tableListView.setSelection(0);
                // 选择服务员
                saleUserItem = null;
                saleUserView.setSelection(0);
                // 订单状态
                orderStatusItem = null;
                orderStatusView.setSelection(0);
                // 时间范围
                final String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                timeRangeView.setBegin(dateString);
                timeRangeView.setEnd(dateString);
                isClean = false;
                startTime = null;
                endTime = null;
                page = 1;
                getPageList();
            }
        });
        dishView.setOnClickListener(new NoDoubleClickListener() {
            // Switches to orderType 0. Clicking the active tab returns early, so no duplicate
            // request is made.
            @Override
            protected void onNoDoubleClick(View v) {
                // Hides the panel before the type changes, because it was set up with the old
                // orderType.
                if (orderType == 0) {
                    return;
                }
                hideOrderDetail();
                orderType = 0;
                adapter.setOrderType(0);
                Progress.show(mContext);
                changeMenuStyle();
                page = 1;
                getPageList();
            }
        });
        takeOutView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Does the same for orderType 1. It restyles the tabs after starting the request
                // instead of before it, which makes no difference to the result.
                if (orderType == 1) {
                    return;
                }
                hideOrderDetail();
                orderType = 1;
                adapter.setOrderType(1);
                page = 1;
                Progress.show(mContext);
                getPageList();
                changeMenuStyle();
            }
        });
        view.findViewById(R.id.new_food_order_save_store).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                viewHost.billManager();
            }
        });
        view.findViewById(R.id.new_food_platform_order).setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                viewHost.loadPlatformView();
            }
        });


        (view.findViewById(R.id.new_food_order_clean_date)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeRangeView != null) {
                    isClean = true;

                    timeRangeView.setBegin("开始日期");
                    timeRangeView.setEnd("结束日期");
                    startTime = null;
                    endTime = null;
                    page = 1;
                    getPageList();
                }
            }
        });
        return view;
    }

    /**
     * Hides the panel but keeps it, so it can be shown again without being rebuilt.
     */
    private void hideOrderDetail() {
        if (orderDetailView != null) {
            orderDetailView.getRootView().setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the active tab from orderType alone: 0 gets the active style on dishView, and any
     * other value gets it on takeOutView.
     */
    private void changeMenuStyle() {
        final int primaryColor = Color.parseColor("#3B82EE");
        final int placeholderColor = Color.parseColor("#999999");
        if (orderType == 0) {
            dishView.setTextColor(primaryColor);
            dishView.setBackgroundResource(R.drawable.ic_order_menu_active);
            takeOutView.setTextColor(placeholderColor);
            takeOutView.setBackgroundResource(R.drawable.ic_order_menu_normal);
        } else {
            dishView.setTextColor(placeholderColor);
            dishView.setBackgroundResource(R.drawable.ic_order_menu_normal);
            takeOutView.setTextColor(primaryColor);
            takeOutView.setBackgroundResource(R.drawable.ic_order_menu_active);
        }
    }

    /**
     * Gives today's date when no end has been picked and the range was not cleared; after a clear
     * it returns the null endTime. Example: after reset, endTime is null and isClean is false, so
     * today's date is sent.
     */
    public String getEndTime() {
        if (TextUtils.isEmpty(endTime) && !isClean) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        }

        return endTime;

    }

    /**
     * Uses the same fallback rule as getEndTime, applied to startTime.
     */
    public String getStartTime() {
        if (TextUtils.isEmpty(startTime) && !isClean) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        }
        return startTime;
    }

    /**
     * Builds the request from the current state. An unset payment, table or status filter is sent
     * as an empty string, while an unset source, cashier or waiter is sent as null. A chosen -1
     * entry is sent as that value.
     */
    private ApiParameter<String, Object> getParams() {
        return new ApiParameter<String, Object>()
                .add("orderType", orderType)
                .add("startTime", getStartTime())
                .add("endTime", getEndTime())
                .add("shopId", Constant.getShopInfo().getId())
                .add("paymentId", paymentItem == null ? "" : SafeObject.getString(paymentItem.getValue()))
                .add("facilityId", facilityItem == null ? "" : SafeObject.getString(facilityItem.getValue()))
                .add("orderStatus", orderStatusItem == null ? "" : SafeObject.getString(orderStatusItem.getValue()))
                .add("orderFrom", orderFormItem == null ? null : orderFormItem.getValue())
                .add("operatorUserId", operatorUserItem == null ? null : operatorUserItem.getValue())
                .add("saleUserId", saleUserItem == null ? null : saleUserItem.getValue())
                .add("allLike", SafeObject.getString(searchKey))
                .add("page", page).add("rows", rows);
    }

    /**
     * Takes a new sequence number before the call, so any slower response from an earlier call
     * fails the seq check and changes nothing.
     */
    private void getPageList() {
        final int seq = ++requestSeq;
        dataLoader.loadList(getParams(), new SubscriberNetCallBack<List<BillListEntity>>() {
            @Override
            protected void onTotal(int total) {
                if (dispose || seq != requestSeq) {
                    return;
                }
                // Works out the total page count as a whole number. Example: total 32 gives 32/15
                // = 2.13, rounded up to 3 pages; with page 2, current is 1, so the tip reads 1-3.
                // A total of 0 gives 0-0.
                final double pages = Math.ceil(((double) total) / rows);
                final int PageLocation = (int) Math.round(pages);
                int current = total <= 0 ? 0 : (page - 1);
                // Clamps current so it never exceeds the page count.
                current = current > PageLocation ? PageLocation : current;
                tipView.setText("共" + total + "条记录，已展示" + current + "-" + PageLocation + "页");
            }

            @Override
            protected void onSuccess(List<BillListEntity> response, int id) {
                if (dispose || seq != requestSeq) {
                    return;
                }
                Progress.dismiss();
                // Allows load-more only after a full page of 15 rows; a shorter page means the end
                // of the results has been reached.
                xRecyclerView.setLoadingMoreEnabled(response.size() >= rows);
                // Page 1 replaces the old rows, and later pages append to them.
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.addNewData(response);
                // Moving page forward only after a successful load means load-more asks for the
                // next page.
                page += 1;
                xRecyclerView.loadMoreComplete();
            }

            @Override
            protected void onFailure(String message) {
                // A failure leaves page unchanged, so the next load-more retries the same page;
                // loadMoreComplete clears the list's loading state either way.
                if (dispose || seq != requestSeq) {
                    return;
                }
                Progress.dismiss();
                ToastUitl.showShort(message);
                xRecyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        ViewUtils.hideSoftInput(getRootView());
        dispose = true;
        dataLoader.destroy();
    }

    @Override
    public void onCreate(Object data) {

    }

    @Override
    public void refreshPage(Object data) {

    }

    @Override
    public void stopAll() {

    }

    /**
     * A spinner adapter over ItemEntity that takes a hint text and labels each row by the entry's
     * name.
     */
    public static class ItemEntityAdapter extends HintSpinnerAdapter<ItemEntity> {
        public ItemEntityAdapter(Context context, List<ItemEntity> objects, String hint) {
            super(context, objects, hint);
        }
        @Override
        public String getLabelFor(ItemEntity object) {
            return object.name;
        }
    }
}
