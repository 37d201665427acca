/*
 * Runs the dish-ordering screen for one table. It shows a category strip, a grid of dishes and a
 * cart, and sends the cart to the server either as a new order or as dishes added to the table's
 * open order. setTableInfo must run after createView and before loadOrderDetail, because it builds
 * the header view that later steps read. loadOrderDetail then loads member packages (only when a
 * member is attached), the open order's detail, the categories, default dishes and finally the
 * dish list. The cart adapter is the shared state: dish taps, package picks, edits and deletes all
 * change it, and the grid badges, total and line count are recomputed from it. An EventBus
 * subscription warns when another device changes the same table, and the dispose flag set in
 * onDestroy makes most late network callbacks do nothing.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.GoodsCategory;
import com.calratix.smartcitypad.cashier.data.GoodsEntity;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.PackageListEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.TabEntity;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteEvent;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfooddialog.SubmitResultEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mContext and rootView come from BaseViewContainer, and createView below builds the layout.
 * onCreate and onDestroy from LifeCycleProvider pair the EventBus registration with the dispose
 * flag and the data loader shutdown.
 */
public class NewFoodOrderDishesContainerView extends BaseViewContainer<Object> implements LifeCycleProvider {

    private RecyclerView cartRecyclerview;
    private FoodOrderCartAdapter cartAdapter;
    private NewFoodOrderGoodsCategoryAdapter categoryAdapter;
    private NewFoodOrderGoodsAdapter goodsAdapter;
    private NewFoodPanelHeadView headView;

    private TextView actualPayText;
    private TextView goodsCountText;
    private EditText searchEdit;
    private EditText remarksEdit;

    private CommonTabLayout packageTableLayout;
    private RecyclerView packageListView;
    private TextView userNameText;
    private TextView cardType;
    private TextView userPhoneText;

    private FoodSetAdapter foodSetAdapter;
    private View memberInfoContainer;

    private TableInfoEntity tableInfo;
    private NewFoodViewHost viewHost;
    /**
     * -1 matches the id of the "all" category that loadCategory puts first and marks selected.
     * -100 is the package category, and loadDishList checks for it.
     */
    private int categoryId = -1;

    /**
     * Stays null until the user searches; it is passed unchanged to every loadDishList request.
     */
    private String fuzzySearch;

    private OrderPackageLoader orderPackageLoader;
    /**
     * Set only in onDestroy. Callbacks that check it skip all view updates once the screen is
     * gone.
     */
    private boolean dispose = false;

    /**
     * Sends the category, dish, default dish, order detail, member, status and kitchen requests;
     * it is shut down from onDestroy.
     */
    private final NewFoodOrderDataLoader dataLoader = new NewFoodOrderDataLoader();

    public NewFoodOrderDishesContainerView(Context context) {
        super(context);
    }

    public void setViewHost(NewFoodViewHost viewHost) {
        this.viewHost = viewHost;
    }

    /**
     * Gives the dish grid 60% of the screen width after a 30dp margin, divided into 150dp cells,
     * rounded down. Example: 1920px at density 2 gives (1920 - 60) * 0.6 = 1116px, and 1116 / 300
     * = 3 columns.
     */
    private int getSpanCount() {
        Point point = ScreenUtils.getScreenSize(mContext);
        int w = (int) ((point.x - DensityUtils.dp2px(mContext, 30)) * 0.60);
        int itemWidth = DensityUtils.dp2px(mContext, 150);
        return w / itemWidth;
    }


    /**
     * Counts cart lines, not quantities: lines with sellNum 3 and 2 show 2.
     */
    private void setGoodsCount() {
        int size = cartAdapter.getDatas().size();
        goodsCountText.setText("商品总数: " + size);
    }

    private void setActualPay() {
        actualPayText.setText("合计: " + actualPay());
    }

    @NonNull
    private String actualPay() {
        // A line with modifyStatus 1 carries a fixed price set in the edit dialog, so modifyPrice
        // is added once. Any other line adds modifyPrice times sellNum. Example: 12.5 x 2 = 25
        // plus a fixed 30 on a line of 3 gives 55, which MathHelper.decimalFormat then formats.
        double num = 0d;
        for (OrderDetailDOSEntity entity : cartAdapter.getDatas()) {
            if (entity.modifyStatus == 1) {
                num += entity.modifyPrice;
            } else {
                num += (entity.modifyPrice * entity.sellNum);
            }
        }
        return MathHelper.decimalFormat(num);
    }

    /**
     * An empty insert list stops with a toast before any progress dialog opens. Otherwise
     * isInsertOrder picks between creating an order and adding dishes to the open one.
     */
    private void prepareInsert(final boolean print) {
        List<Map<String, Object>> insertItems = cartAdapter.getOrderItemInsert();
        if (insertItems.isEmpty()) {
            ToastUitl.showShort("请至少选择一个菜品!");
            return;
        }
        if (isInsertOrder()) {
            insertOrder(insertItems, print);
        } else {
            appendItems(insertItems, print);
        }
    }

    /**
     * A new order uses the id the server just returned, because tableInfo.orderId is still zero or
     * less. Added dishes reuse the table's existing orderId. The message type tells other devices
     * which of the two happened.
     */
    private void publishMessage(String orderId) {
        final FoodMessage message = new FoodMessage();
        message.orderId = isInsertOrder() ? orderId : tableInfo.orderId;
        message.facilityId = tableInfo.facilityId;
        message.type = isInsertOrder() ? FoodRemoteType.SUBMIT_ORDER : FoodRemoteType.ADD_FOOD;
        FoodConnectionManager.getInstance().sendMessage(message);
    }

    /**
     * Creates a new order for the table, optionally prints it and sends it to the kitchen, then
     * publishes and reloads. Items are taken as built by the cart adapter and may be changed in
     * place here.
     */
    private void insertOrder(final List<Map<String, Object>> insertItems, final boolean print) {
        final Map<String, Object> param = new HashMap<>();
        Progress.show(mContext);
        // 不打印时，将菜品标记为 printStatus=1
        if (!print) {
            for (Map<String, Object> item : insertItems) {
                item.put("printStatus", 1);
            }
        }
        // Shop and operator come from the global Constant. Sale staff and people count come from
        // the header view, so setTableInfo must have created headView first.
        param.put("merchantId", Constant.getShopInfo().getMerchantId());
        param.put("shopId", Constant.getShopInfo().getId());
        param.put("facilityId", tableInfo.facilityId);
        param.put("orderFrom", 3);
        param.put("memberId", tableInfo.memberId);
        param.put("orderDishStatus", 0);
        param.put("saleUserId", headView.getSaleUserId());
        param.put("saleUserName", headView.getSaleUserName());
        param.put("operatorUserId", Constant.getUser().getId());
        param.put("operatorUserName", Constant.getUser().getUsername());
        param.put("peopleNum", headView.getPeopleNumber());
        param.put("orderRemarks", SafeObject.getString(getRemarks()));
        // The total is computed once and sent as the should-pay, actual-pay and both print
        // amounts, so all four are always equal.
        String actualPay = actualPay();
        param.put("shouldPay", actualPay);
        param.put("actualPay", actualPay);
        param.put("printActualPay", actualPay);
        param.put("printShouldPay", actualPay);
        param.put("insertOrderDetailFroms", insertItems);
        HttpManager.buildPostRequest("food_insert_order", "miniappOrder/order/scFoodTableOrder/insertOrder", param).execute(new SubscriberNetCallBack<SubmitResultEntity>() {
            @Override
            protected void onSuccess(final SubmitResultEntity response, int id) {
                // 需要打印
                if (print) {
                    Progress.setMessage("正在打印中...");
                    viewHost.printInsertOrder(response.id, new Function<Boolean>() {
                        @Override
                        public void run(Boolean aBoolean) {
                            if (aBoolean) {
                                deliveryKitchen(response.id);
                            } else {
                                Progress.dismiss();
                                publishAndReload(response.id);
                            }
                        }
                    });
                } else {
                    // Without printing, the progress dialog closes at once and the order is
                    // published and the host reloads.
                    Progress.dismiss();
                    publishAndReload(response.id);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                if (SafeObject.getString(message).contains("桌台异常")) {
                    showTableChangeDialog();
                } else {
                    FoodErrorTipManager.getInstance().showMessage("⚠️异常警告", SafeObject.getString(message, "下单失败!"), new DialogActionCreate() {
                        @Override
                        public List<DialogMenuAction> getActionView(View view) {
                            List<DialogMenuAction> list = new ArrayList<>();
                            list.add(new DialogMenuAction() {
                                @Override
                                public View getView(LinearLayout parent) {
                                    // Builds the tip's single full-width 45dp button, which only
                                    // closes the dialog.
                                    final int height = DensityUtils.dp2px(mContext, 45);
                                    TextView textView = new TextView(parent.getContext());
                                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            height));
                                    textView.setTextSize(15);
                                    textView.setTextColor(mContext.getResources().getColor(R.color.color_activity_blue_bg));
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setText("好的，知道了！");
                                    return textView;
                                }

                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            return list;
                        }
                    });
                }
            }
        });
    }

    /**
     * Mirrors insertOrder for a table that already has an order. It posts to addDish with the
     * existing orderId and sends no staff, people count or print amounts. Its success and failure
     * handling matches insertOrder, except the host's appendInsertOrder does the printing.
     */
    private void appendItems(final List<Map<String, Object>> insertItems, final boolean print) {
        Progress.show(mContext);
        // 不打印时，将菜品标记为 printStatus=1
        if (!print) {
            for (Map<String, Object> item : insertItems) {
                item.put("printStatus", 1);
            }
        }
        final Map<String, Object> param = new HashMap<>();
        param.put("orderId", tableInfo.orderId);
        param.put("orderRemarks", SafeObject.getString(getRemarks()));
        String actualPay = actualPay();
        param.put("orderFrom", 3);
        param.put("memberId", tableInfo.memberId);
        param.put("shouldPay", actualPay);
        param.put("actualPay", actualPay);
        param.put("insertOrderDetailFroms", insertItems);
        // Here the same path string is passed as both of the first two arguments.
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrder/addDish",
                "miniappOrder/order/scFoodTableOrder/addDish", param).execute(new SubscriberNetCallBack<SubmitResultEntity>() {
            @Override
            protected void onSuccess(final SubmitResultEntity response, int id) {
                // 需要打印
                if (print) {
                    Progress.setMessage("正在打印中...");
                    // Prints only the dishes just added, using the id from the addDish response.
                    viewHost.appendInsertOrder(response.id, new Function<Boolean>() {
                        @Override
                        public void run(Boolean aBoolean) {
                            if (aBoolean) {
                                deliveryKitchen(response.id);
                            } else {
                                Progress.dismiss();
                                publishAndReload(response.id);
                            }
                        }
                    });
                } else {
                    Progress.dismiss();
                    publishAndReload(response.id);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                Progress.dismiss();
                // Uses the same table-error check as insertOrder: matching text opens the
                // table-changed dialog, and anything else shows the generic tip.
                if (SafeObject.getString(message).contains("桌台异常")) {
                    showTableChangeDialog();
                } else {
                    FoodErrorTipManager.getInstance().showMessage("⚠️异常警告", SafeObject.getString(message, "下单失败!"), new DialogActionCreate() {
                        @Override
                        public List<DialogMenuAction> getActionView(View view) {
                            List<DialogMenuAction> list = new ArrayList<>();
                            list.add(new DialogMenuAction() {
                                @Override
                                public View getView(LinearLayout parent) {
                                    final int height = DensityUtils.dp2px(mContext, 45);
                                    TextView textView = new TextView(parent.getContext());
                                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            height));
                                    textView.setTextSize(15);
                                    textView.setTextColor(mContext.getResources().getColor(R.color.color_activity_blue_bg));
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setText("好的，知道了！");
                                    return textView;
                                }

                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            return list;
                        }
                    });
                }
            }
        });
    }

    /**
     * Both branches close the progress dialog and publish and reload. A failed kitchen delivery
     * therefore only shows a toast, and the order still counts as submitted.
     */
    private void deliveryKitchen(String orderId) {
        dataLoader.deliveryKitchen(orderId, new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                publishAndReload(orderId);
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
                publishAndReload(orderId);
            }
        });
    }

    /**
     * The remote message is sent before the host reloads, so other devices are told even though
     * this screen is about to be replaced.
     */
    private void publishAndReload(String orderId) {
        publishMessage(orderId);
        viewHost.renderMainViewAndReload();
    }

    /**
     * Trimmed, so remarks made only of spaces count as empty for the confirmation check at submit.
     */
    private String getRemarks() {
        return remarksEdit.getText().toString().trim();
    }

    @Override
    protected View createView() {
        // Inflates the layout, finds its views and wires the search, category, grid and cart
        // adapters. The cart adapter is created last, but grid callbacks only use it after user
        // input.
        View view = View.inflate(mContext, R.layout.view_new_food_order_dishes, null);
        packageTableLayout = (CommonTabLayout) view.findViewById(R.id.packageTableLayout);
        packageListView = (RecyclerView) view.findViewById(R.id.packageListView);
        userNameText = (TextView) view.findViewById(R.id.userName);
        cardType = (TextView) view.findViewById(R.id.memberCardType);
        userPhoneText = (TextView) view.findViewById(R.id.userPhone);
        memberInfoContainer = view.findViewById(R.id.userInfoContainer);

        // The main submit button always asks for printing. When the remarks are blank, a dialog
        // that cannot be cancelled by tapping outside asks for confirmation first, and its cancel
        // button does nothing.
        view.findViewById(R.id.new_food_order_insert).setOnClickListener(v -> {
            if (TextUtils.isEmpty(getRemarks())) {
                new AlertDialog.Builder(mContext).setCancelable(false).setMessage("整单备注未填写,是否下单?").setPositiveButton("确定", (di, i) -> {
                    di.dismiss();
                    prepareInsert(true);
                }).setNegativeButton("取消", null).show();
            } else {
                prepareInsert(true);
            }
        });
        actualPayText = (TextView) view.findViewById(R.id.food_order_goods_amount);
        goodsCountText = (TextView) view.findViewById(R.id.food_order_goods_count);
        searchEdit = (EditText) view.findViewById(R.id.food_order_edt_search);
        remarksEdit = (EditText) view.findViewById(R.id.food_order_edt_remarks);
        // The search button and the text watcher both store the trimmed text and reload. Every
        // keystroke sends a new dish-list request.
        view.findViewById(R.id.food_order_txt_search).setOnClickListener(view1 -> {
            fuzzySearch = searchEdit.getText().toString().trim();
            loadDishList();
        });
        searchEdit.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fuzzySearch = s.toString().trim();
                loadDishList();
            }
        });
        view.findViewById(R.id.food_order_nav_home).setOnClickListener(view1 -> NullSafeObject.execute(viewHost, NewFoodViewHost::renderMainView));

        RecyclerView categoryList = (RecyclerView) view.findViewById(R.id.new_food_order_category_list);
        // Adds 15dp on each side of every category chip, so neighbours sit 30dp apart.
        categoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int space = DensityUtils.dp2px(mContext, 15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, 0, space, 0);
            }
        });
        // A horizontal strip with vertical scrolling turned off.
        categoryList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        categoryAdapter = new NewFoodOrderGoodsCategoryAdapter(mContext);
        // Selecting a category keeps the current search text and reloads the grid for the new id.
        categoryAdapter.setItemChangeListener(category -> {
            categoryId = category.id;
            loadDishList();
        });
        categoryList.setAdapter(categoryAdapter);

        RecyclerView goodGridView = (RecyclerView) view.findViewById(R.id.new_food_order_good_list);
        // The column count is worked out once, when the view is created.
        goodGridView.setLayoutManager(new GridLayoutManager(mContext, getSpanCount()));
        goodsAdapter = new NewFoodOrderGoodsAdapter(mContext);
        goodsAdapter.setItemListener(new NewFoodOrderGoodsAdapter.NewFoodOrderGoodsItemListener() {

            @Override
            public void click(GoodsEntity entity, int position) {
                String fuzzSearch = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(fuzzSearch)) {
                    searchEdit.setText("");
                    ViewUtils.hideSoftInput(searchEdit);
                }

                // Bumps the badge right away; later reloads replace it with the sum from
                // queryGoodsNumber.
                entity.num++;
                goodsAdapter.notifyItemChanged(position, entity);

                cartAdapter.insert(entity);
                LinearLayoutManager manager = (LinearLayoutManager) cartRecyclerview.getLayoutManager();
                if (manager != null) {
                    // Scrolls the cart to its first row after each insert.
                    manager.scrollToPosition(0);
                }
                setActualPay();
                setGoodsCount();
            }

            @Override
            public void updateGoodsStatus(GoodsEntity entity, int position) {
                // Toggles between 2 and 0; any status other than 2 becomes 2. Examples: 2 becomes
                // 0, and 0 or 1 becomes 2.
                int goodsStatus = entity.goodsStatus == 2 ? 0 : 2;
                Progress.show(mContext);
                dataLoader.updateGoodStatus(entity.goodsId, goodsStatus, new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            // The local status changes only after the server confirms, so a failed
                            // request leaves the grid unchanged.
                            entity.goodsStatus = goodsStatus;
                            goodsAdapter.notifyItemChanged(position, entity);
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
            public boolean shoppingCartContainsGoods(GoodsEntity entity) {
                List<OrderDetailDOSEntity> datas = cartAdapter.getDatas();
                for (OrderDetailDOSEntity orderDetailDOSEntity : datas) {
                    if (orderDetailDOSEntity.goodsId == entity.goodsId) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void unPackPackage(GoodsEntity goodsEntity, boolean tc) {
                loadPackageList(goodsEntity, tc);
            }
        });
        // Adds 10dp on all four sides of each cell, so cells sit 20dp apart.
        goodGridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int space = DensityUtils.dp2px(mContext, 10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, space, space, space);
            }
        });
        goodGridView.setAdapter(goodsAdapter);

        cartRecyclerview = (RecyclerView) view.findViewById(R.id.order_detail_cart_list);
        cartRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        cartAdapter = new FoodOrderCartAdapter(mContext);
        cartAdapter.setCartChangeListener(new FoodOrderCartAdapter.OnFoodOrderCartChangeListener() {
            @Override
            public void deleteItem(OrderDetailDOSEntity entity) {
                setGoodsCount();
                setActualPay();
                List<GoodsEntity> datas = goodsAdapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    GoodsEntity goodsEntity = datas.get(i);
                    if (goodsEntity.goodsId == entity.goodsId) {
                        goodsEntity.num -= entity.sellNum;
                        goodsAdapter.notifyItemChanged(i, entity);
                    }
                }

                // Lines taken from a member package report how many of that package item remain in
                // the cart, so the package list can update its state.
                if ((entity.stayGoodsId > 0) && (foodSetAdapter != null)) {
                    foodSetAdapter.changeStatus(entity, cartAdapter.queryStayGoodsCount(entity.stayGoodsId));
                }
            }

            @Override
            public void editItem(OrderDetailDOSEntity entity, int position) {
                int availableNum = entity.availableNum;
                availableNum = availableNum <= 0 ? 999 : availableNum;
                NewFoodItemEditDialog dialog = new NewFoodItemEditDialog(mContext, entity, availableNum);
                dialog.setCancelable(false);
                dialog.setEditListener(result -> {
                    // Picking a stock option sets the per-unit price with modifyStatus 0. A
                    // positive price entered in the same edit is applied afterwards, so it wins
                    // and makes the line a fixed total with modifyStatus 1.
                    if (result.stockEntity != null) {
                        entity.modifyPrice = result.stockEntity.unitPrice;
                        entity.modifyStatus = 0;
                        entity.stockName = result.stockEntity.stockName;
                    }
                    if (result.price > 0) {
                        entity.modifyPrice = result.price;
                        entity.modifyStatus = 1;
                    }
                    // The quantity changes only when the result is positive. The remark is always
                    // replaced, even by an empty value.
                    if (result.num > 0) {
                        entity.sellNum = result.num;
                    }
                    entity.goodsSpecRemarks = result.remark;
                    cartAdapter.notifyItemChanged(position, entity);
                    if ((entity.stayGoodsId > 0) && (foodSetAdapter != null)) {
                        foodSetAdapter.onEditEntity(entity, cartAdapter.queryStayGoodsCount(entity.stayGoodsId));
                    }
                    // Recounts the grid badge for this dish from the whole cart, because sellNum
                    // may have changed.
                    updateGoodsCount(entity);
                    setActualPay();
                });
                dialog.show();
            }
        });
        cartRecyclerview.setAdapter(cartAdapter);
        return view;
    }

    /**
     * Finds the first grid entry with the same goodsId. If the dish is not in the current grid,
     * nothing happens. Otherwise its badge becomes the sum of that dish's quantities in the cart.
     * Errors are caught and logged, leaving the badge unchanged.
     */
    private void updateGoodsCount(OrderDetailDOSEntity dosEntity) {
        int index = CollectionCompat.indexOf(goodsAdapter.getDatas(), new FilterExpressionAdapter<GoodsEntity>() {
            @Override
            public boolean filter(GoodsEntity entity) {
                return entity.goodsId == dosEntity.goodsId;
            }
        });
        if (index < 0) {
            return;
        }
        try {
            GoodsEntity goodsEntity = goodsAdapter.getDatas().get(index);
            goodsEntity.num = queryGoodsNumber(goodsEntity, cartAdapter.getDatas());
            goodsAdapter.notifyItemChanged(index, goodsEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a package by the grid entry's id, not its goodsId, and puts each of its dishes in the
     * cart. The grid badges are not recounted here.
     */
    private void loadPackageList(GoodsEntity goodsEntity, final boolean tc) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/package/scFoodPackage/load", "miniappOrder/package/scFoodPackage/load",
                new ApiParameter().add("id", goodsEntity.id))
                .execute(new SubscriberNetCallBack<PackageListEntity>() {
                    @Override
                    protected void onSuccess(PackageListEntity response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            List<GoodsEntity> packages = SafeObject.getList(response.packageList);
                            // One timestamp is taken before the loop, so every dish from this
                            // unpack shares it. Two unpacks of the same package then differ by
                            // timestamp while keeping the same packageId.
                            if (tc) {
                                long packageTimeStamp = System.currentTimeMillis();
                                for (GoodsEntity entity : packages) {
                                    entity.packageId = response.id;
                                    entity.isTc = true;
                                    entity.packageTimeStamp = packageTimeStamp;
                                }
                            }
                            List<OrderDetailDOSEntity> packageLines = CollectionCompat.map(packages, new MapExpressionAdapter<OrderDetailDOSEntity, GoodsEntity>() {
                                @Override
                                public OrderDetailDOSEntity map(GoodsEntity r) {
                                    // Each package dish gets a quantity of at least 1: a num of 0
                                    // becomes 1, and 3 stays 3.
                                    OrderDetailDOSEntity entity = cartAdapter.mapperData(r, Math.max(1, r.num));
                                    if (tc) {
                                        entity.packageId = r.packageId;
                                        entity.packageTimeStamp = r.packageTimeStamp;
                                    }
                                    return entity;
                                }
                            });
                            // The package lines go in front of the existing cart lines, in package
                            // order. The whole list is then refreshed, because several rows were
                            // inserted at once.
                            cartAdapter.getDatas().addAll(0, packageLines);
                            cartAdapter.notifyDataSetChanged();

                            LinearLayoutManager manager = (LinearLayoutManager) cartRecyclerview.getLayoutManager();
                            if (manager != null) {
                                manager.scrollToPosition(0);
                            }
                            setActualPay();
                            setGoodsCount();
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
    public void onCreate(Object args) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no table event arrives after dispose is set; the data loader is
        // then shut down.
        EventBus.getDefault().unregister(this);
        this.dispose = true;
        dataLoader.onDestroy();
    }

    /**
     * Builds a new header view over the right-hand container on each call, so rootView must
     * already exist. loadOrderDetail and the submit paths read headView afterwards.
     */
    public void setTableInfo(final TableInfoEntity tableInfo) {
        this.tableInfo = tableInfo;
        headView = new NewFoodPanelHeadView(rootView.findViewById(R.id.new_food_order_right_container));
        headView.setHeadActionListener(new OpenTablePanelCallbackAdapter() {
            @Override
            public void updatePeopleNum(int number) {
                // Refers to the field rather than the parameter, so it reads whatever table is
                // current when the header calls back.
                if (NewFoodOrderDishesContainerView.this.tableInfo == null) {
                    return;
                }
                updatePeopleByServer(number);
            }

            @Override
            public void insertOrder(boolean print) {
                // The header's submit goes through prepareInsert without printing, so every item
                // is marked printStatus 1.
                prepareInsert(false);
            }
        });
        headView.refreshPage(tableInfo);
        headView.renderFromOrder();
    }

    /**
     * The local people count, the remote UPDATE_PEOPLE message and the header display change only
     * after the server accepts the new number.
     */
    private void updatePeopleByServer(final int number) {
        Progress.show(mContext);
        HttpManager.buildPostRequest("miniappOrder/order/uptPeopleNum", "miniappOrder/order/uptPeopleNum",
                new ApiParameter().add("orderId", tableInfo.orderId).add("peopleNum", number))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            tableInfo.peopleNum = number;
                            final FoodMessage message = new FoodMessage();
                            message.orderId = tableInfo.orderId;
                            message.facilityId = tableInfo.facilityId;
                            message.type = FoodRemoteType.UPDATE_PEOPLE;
                            FoodConnectionManager.getInstance().sendMessage(message);
                            headView.setPeopleNum(number);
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
     * Changes the server list in place: an "all" entry with id -1, selected, goes first, and the
     * package entry with id -100 goes last. Example: [Hot, Cold] becomes [All, Hot, Cold,
     * Packages]. The cart and grid are then loaded through loadByIsOrder.
     */
    private void loadCategory() {
        dataLoader.loadCategoryList(new SubscriberNetCallBack<List<GoodsCategory>>() {
            @Override
            protected void onSuccess(List<GoodsCategory> response, int id) {
                if (!dispose) {
                    GoodsCategory category = new GoodsCategory();
                    category.categoryName = "全部";
                    category.id = -1;
                    category.select = true;
                    GoodsCategory tcCategory = new GoodsCategory();
                    tcCategory.categoryName = "套餐";
                    tcCategory.id = -100;
                    response.add(0, category);
                    response.add(tcCategory);
                    categoryAdapter.setNewData(response);
                    loadByIsOrder();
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

    public void loadOrderDetail() {
        // A table with a member shows the member card and package tabs. initPackageView must run
        // before loadByType, because it creates orderPackageLoader. Tab 0 is loaded first, to
        // match the tab selected at start.
        if (tableInfo.memberId > 0) {
            memberInfoContainer.setVisibility(View.VISIBLE);
            packageListView.setVisibility(View.VISIBLE);
            packageTableLayout.setVisibility(View.VISIBLE);
            initPackageView(tableInfo.memberId);
            loadMemberInfo(tableInfo.memberId);
            orderPackageLoader.loadByType(0);
        } else {
            memberInfoContainer.setVisibility(View.GONE);
            packageListView.setVisibility(View.GONE);
            packageTableLayout.setVisibility(View.GONE);
        }
        // For an open order, the detail comes first. renderDetail fills the cart in the same
        // callback, so the later category and dish responses count badges against the existing
        // order.
        if (tableInfo.orderId > 0) {
            dataLoader.loadOrderDetail(tableInfo, new SubscriberNetCallBack<FoodOrderDetailEntity>() {
                @Override
                protected void onSuccess(FoodOrderDetailEntity response, int id) {
                    if (!dispose) {
                        loadCategory();
                        renderDetail(response);
                    }
                }

                @Override
                protected void onFailure(String message) {
                    if (!dispose) {
                        ToastUitl.showShort(message);
                    }
                }
            });
        } else {
            loadCategory();
        }
    }

    /**
     * Sets up two tabs, activated and not activated. The tab index is passed straight to
     * loadByType, so tab order must match the loader's type codes.
     */
    private void initPackageView(final int memberId) {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity("已激活套餐"));
        mTabEntities.add(new TabEntity("未激活套餐"));
        packageTableLayout.setTabData(mTabEntities);
        packageTableLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                orderPackageLoader.loadByType(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        packageListView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        foodSetAdapter = new FoodSetAdapter(mContext, new ArrayList<>(), memberId);
        foodSetAdapter.setItemClick(new Function<GoodsEntity>() {
            @Override
            public void run(GoodsEntity goodsEntity) {
                // A package item is charged at its goodsPrice.
                goodsEntity.unitPrice = goodsEntity.goodsPrice;
                // Each stayGoodsId has only one cart line. The first pick inserts availableNum
                // units, and later picks add availableNum to that line. Example: available 2, line
                // already at 2, result 4.
                int index = cartAdapter.findByStayGoodsId(goodsEntity.stayGoodsId);
                if (index < 0) {
                    cartAdapter.insert(goodsEntity, goodsEntity.availableNum);
                } else {
                    OrderDetailDOSEntity entity = cartAdapter.getDatas().get(index);
                    entity.sellNum = entity.sellNum + goodsEntity.availableNum;
                    cartAdapter.notifyItemChanged(index);
                }

                List<GoodsEntity> datas = goodsAdapter.getDatas();
                // Recounts the grid badge of the matching dish from the whole cart, package lines
                // included.
                int i = CollectionCompat.indexOf(datas, r -> r.goodsId == goodsEntity.goodsId);
                if (i >= 0 && i < datas.size()) {
                    GoodsEntity entity = datas.get(i);
                    entity.num = queryGoodsNumber(entity, cartAdapter.getDatas());
                    goodsAdapter.notifyItemChanged(i, entity);
                }

                LinearLayoutManager manager = (LinearLayoutManager) cartRecyclerview.getLayoutManager();
                if (manager != null) {
                    manager.scrollToPosition(0);
                }
                setActualPay();
                setGoodsCount();
            }
        });
        packageListView.setAdapter(foodSetAdapter);
        orderPackageLoader = new OrderPackageLoader(foodSetAdapter, memberId);
    }

    /**
     * Shows the first member returned and that member's first account. An empty result only shows
     * a toast. If the account list is missing, the error is caught and logged, and only the name
     * is shown.
     */
    private void loadMemberInfo(int memberId) {
        dataLoader.loadMemberInfo(memberId, new SubscriberNetCallBack<List<MemberEntity>>() {
            @Override
            protected void onSuccess(List<MemberEntity> response, int id) {
                if (!dispose) {
                    if (response == null || response.isEmpty()) {
                        ToastUitl.showShort("您还不是本店会员!");
                    } else {
                        MemberEntity memberEntity = response.get(0);
                        userNameText.setText(memberEntity.memberName);
                        try {
                            MemberEntity.AccountEntity entity = memberEntity.accountList.get(0);
                            cardType.setText(entity.accountName);
                            userPhoneText.setText("电话: " + memberEntity.mobile + "      " + "剩余商品价值: " + MathHelper.decimalFormat(entity.principal));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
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
     * An orderId of zero or less means the table has no open order, so submitting creates one.
     */
    private boolean isInsertOrder() {
        return tableInfo.orderId <= 0;
    }

    /**
     * Only a table flagged isOrder 1 and still without an order gets default dishes in its cart.
     * Quantity is the header's people count for autoType 2, autoNum for autoType 3, and 1
     * otherwise. Example: 4 people and autoType 2 gives 4.
     */
    private void loadByIsOrder() {
        if (tableInfo.isOrder == 1 && tableInfo.orderId <= 0) {
            dataLoader.loadDefaultDishList(new SubscriberNetCallBack<List<GoodsEntity>>() {
                @Override
                protected void onSuccess(List<GoodsEntity> response, int id) {
                    if (!dispose) {
                        List<OrderDetailDOSEntity> entities = CollectionCompat.map(response, new MapExpressionAdapter<OrderDetailDOSEntity, GoodsEntity>() {
                            @Override
                            public OrderDetailDOSEntity map(GoodsEntity r) {
                                int num = r.autoType == 2 ? headView.getPeopleNumber() : (r.autoType == 3 ? r.autoNum : 1);
                                return cartAdapter.mapperData(r, num);
                            }
                        });
                        // Replaces the whole cart, then loads the grid so badges include the
                        // default dishes.
                        cartAdapter.setNewData(entities);
                        setActualPay();
                        setGoodsCount();
                        loadDishList();
                    }
                }

                @Override
                protected void onFailure(String message) {
                    if (!dispose) {
                        ToastUitl.showShort(message);
                    }
                }
            });
        } else {
            loadDishList();
        }
    }

    /**
     * Uses the current search text and categoryId. Each dish is marked as a package dish only when
     * the package category (-100) is selected, and its badge is recomputed from the cart.
     */
    private void loadDishList() {
        dataLoader.loadDishList(fuzzySearch, categoryId, new SubscriberNetCallBack<List<GoodsEntity>>() {
            @Override
            protected void onSuccess(List<GoodsEntity> response, int id) {
                if (!dispose) {
                    List<OrderDetailDOSEntity> orderDishes = cartAdapter.getDatas();
                    for (GoodsEntity entity : response) {
                        entity.isTc = categoryId == -100;
                        entity.num = queryGoodsNumber(entity, orderDishes);
                    }
                    goodsAdapter.setNewData(response);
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
     * Adds sellNum across every cart line with the same goodsId, separate or package lines alike.
     * Example: lines of 2 and 1 give 3. An empty cart gives 0.
     */
    private int queryGoodsNumber(GoodsEntity entity, List<OrderDetailDOSEntity> orderDishes) {
        int querySum = 0;
        for (OrderDetailDOSEntity dosEntity : orderDishes) {
            if (dosEntity.goodsId == entity.goodsId) {
                querySum += dosEntity.sellNum;
            }
        }
        return querySum;
    }

    /**
     * Remarks are only overwritten when the order has some, so a blank server remark keeps what
     * was typed. The cart is then replaced with the order's existing lines and both totals are
     * refreshed.
     */
    private void renderDetail(FoodOrderDetailEntity response) {
        headView.setDetailEntity(response);
        if (!TextUtils.isEmpty(response.orderRemarks)) {
            remarksEdit.setText(response.orderRemarks);
            SafeObject.setEditValue(remarksEdit, response.orderRemarks);
        }
        cartAdapter.setNewData(response.orderDetailDOS);
        setActualPay();
        setGoodsCount();
    }

    /**
     * Zero width with weight 1 makes the dialog's text buttons share the row equally around the
     * 1dp divider.
     */
    private TextView buildTextView(Context context, String msg) {
        final int height = DensityUtils.dp2px(context, 45);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
        params.weight = 1;
        textView.setLayoutParams(params);
        textView.setTextSize(15);
        textView.setTextColor(context.getResources().getColor(R.color.color_activity_blue_bg));
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        return textView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(FoodRemoteEvent event) {
        if (tableInfo != null) {
            boolean sameTailNumber = tableInfo.facilityId == event.facilityId;
            // 同一桌台出现以下消息类型或操作类型时，提示桌台状态已变更
            List<Integer> refreshType = new ArrayList<>();
            refreshType.add(FoodRemoteType.SUBMIT_ORDER);
            refreshType.add(FoodRemoteType.PAY);
            refreshType.add(FoodRemoteType.CLEAN_TABLE);
            refreshType.add(FoodRemoteType.RETURN_ORDER);
            refreshType.add(FoodRemoteType.ADD_FOOD);
            List<Integer> orderOpType = new ArrayList<>();
            orderOpType.add(1);
            orderOpType.add(3);
            orderOpType.add(4);
            orderOpType.add(5);
            // Either a matching message type or an opType of 1, 3, 4 or 5 is enough to show the
            // warning.
            if (sameTailNumber && (refreshType.contains(event.type) || orderOpType.contains(event.opType))) {
                showTableChangeDialog();
            }
        }
    }

    /**
     * Shows three actions in one row: an acknowledge button that only closes, a grey 1dp divider
     * that ignores clicks, and an exit button that closes and returns the host to its main view.
     */
    private void showTableChangeDialog() {
        FoodErrorTipManager.getInstance().showMessage("⚠️温馨提醒", "桌台状态有变更，为防止操作异常，请退出重进", new DialogActionCreate() {
            @Override
            public List<DialogMenuAction> getActionView(View view) {
                List<DialogMenuAction> list = new ArrayList<>();
                list.add(new DialogMenuAction() {
                    @Override
                    public View getView(LinearLayout parent) {
                        return buildTextView(parent.getContext(), "好的，知道了!");
                    }

                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                list.add(new DialogMenuAction() {
                    @Override
                    public View getView(LinearLayout parent) {
                        Context context = parent.getContext();
                        View view = new View(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 38));
                        params.gravity = Gravity.CENTER_VERTICAL;
                        view.setLayoutParams(params);
                        view.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        return view;
                    }

                    @Override
                    public void onClick(View view, Dialog dialog) {
                    }
                });
                list.add(new DialogMenuAction() {
                    @Override
                    public View getView(LinearLayout parent) {
                        return buildTextView(parent.getContext(), "退出选菜页面");
                    }

                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        viewHost.renderMainView();
                    }
                });
                return list;
            }
        });
    }

    /**
     * Left empty: data arrives through setTableInfo and loadOrderDetail instead.
     */
    @Override
    public void bindData(Object args) {

    }

    /**
     * Left empty; reloading is done through loadOrderDetail and the host.
     */
    @Override
    public void refreshPage(Object args) {

    }

    /**
     * Left empty; pending requests are stopped through dataLoader.onDestroy and the dispose flag.
     */
    @Override
    public void stopAll() {

    }
}
