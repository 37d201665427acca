/*
 * Drives the header strip of a dine-in table panel: it shows table name, guest count, waiter,
 * order number and creation time, and turns clicks into calls on an OnPanelHeadActionListener set
 * by the host. The host pushes state in through refreshPage, setDetailEntity or setSaleUserInfo,
 * and can switch modes with renderFromOrder or showPayOrderHead. The "more" button runs a chain:
 * the NewFoodPermission check, then getPermission, which loads and caches the user's permission
 * list, then showMenu, which builds a popup of actions from that list. Waiter changes are saved to
 * the server when an order exists and broadcast to other parts of the app; otherwise they only
 * change local state.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.ReportDialogViewClickListener;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.StaffListEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.PermissionEntity;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfoodact.OrderHomeMenu;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFoodPanelHeadView {
    /**
     * Holds the guest count text; it is also clickable to open the numeric input dialog.
     */
    private final TextView peopleNumView;
    /**
     * Used both as a visibility group for the action buttons and as the source of the Context
     * whose Activity window is dimmed in setActAlpha.
     */
    private final View rightContainer;
    private final TextView tableNameView;
    private final TextView saleUserNameView;
    private final TextView orderCreateTimeView;
    private final TextView orderNumView;
    private final TextView printView;
    private final TextView forceCleanView;
    private final TextView moreView;
    private PopupWindow popupWindow;
    /**
     * Guest count kept apart from the view text; the plus and minus buttons and the input dialog
     * read and write it, and getPeopleNumber clamps it to zero or more.
     */
    private int peopleNum;
    private OnPanelHeadActionListener headActionListener;
    /**
     * Permission cache filled by the first successful getPermission call and read by
     * checkPermission; it stays null after failures so the next call asks the server again.
     */
    private List<PermissionEntity> permissionEntities;
    private String saleUserName;
    private int saleUserId;
    /**
     * Set by renderFromOrder; read only when showMenu first builds the popup, where it replaces
     * the whole permission-based menu with a single item.
     */
    private boolean fromOrder;

    /**
     * Table currently shown; null until refreshPage runs, and many click handlers return early or
     * skip work while it is null.
     */
    private TableInfoEntity mTableInfoEntity;
    /**
     * Becomes true whenever showMenu adds any menu item and is never reset, so it decides whether
     * the cached popup may be shown.
     */
    private boolean hasPermission = false;

    public void setHeadActionListener(OnPanelHeadActionListener headActionListener) {
        this.headActionListener = headActionListener;
    }

    /**
     * Looks up all child views once and wires every click handler; the plus and minus buttons may
     * be absent from the layout, which is why they go through safeBindClick.
     */
    public NewFoodPanelHeadView(View view) {

        this.peopleNumView = view.findViewById(R.id.panel_head_table_people_num);
        tableNameView = view.findViewById(R.id.panel_head_table_name);
        rightContainer = view.findViewById(R.id.panel_head_table_right_container);

        saleUserNameView = view.findViewById(R.id.panel_head_table_sale_name);

        orderNumView = view.findViewById(R.id.panel_head_table_order_num);
        orderCreateTimeView = view.findViewById(R.id.panel_head_table_order_create_time);

        // 传送后厨
        printView = view.findViewById(R.id.panel_head_table_print);
        // 强制清台
        forceCleanView = view.findViewById(R.id.panel_head_table_clean_force);
        // 更多
        moreView = view.findViewById(R.id.panel_head_table_more);

        printView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text depends on the button label at click time, so setPrintText must
                // have been called for the intended mode before the user taps.
                new AlertDialog.Builder(v.getContext())
                        .setMessage(isUpdateOrderPrintStatus() ? "是否确认将未传送到后厨的菜传品送到后厨？" : "是否确认将所有菜品重新传送到后厨？")
                        .setCancelable(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new ReportDialogViewClickListener() {
                            @Override
                            public ApiParameter<String, Object> getArgs() {
                                // No report arguments are built while no table is bound; the tag
                                // text otherwise records which of the two kitchen actions was
                                // confirmed.
                                if (mTableInfoEntity == null) return null;
                                boolean isUpdateOrderPrintStatus = isUpdateOrderPrintStatus();
                                String messageTag = "点击了桌台-订单-" + (isUpdateOrderPrintStatus ? "传送到后厨" : "重打到后厨");
                                return new ApiParameter<String, Object>()
                                        .add("source", "餐厅收银机")
                                        .add("pageName", "堂食首页")
                                        .add("pageCode", "cy_tssy")
                                        .add("orderId", mTableInfoEntity.orderId)
                                        .add("eventNo", 8)
                                        .add("eventDescribe", messageTag)
                                        .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<String, Object>()
                                                .add("logInfo", Constant.getUser().getUsername() + ":订单号:" + mTableInfoEntity.orderId)));
                            }

                            @Override
                            public void childClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the listener runs, so any UI the
                                // listener opens is not layered under this dialog.
                                dialog.dismiss();
                                if (headActionListener != null) headActionListener.teleportKitchen();
                            }
                        })
                        .show();
            }
        });

        // Force-clean has no confirmation here; the click goes straight to the listener through
        // NullSafeObject.
        forceCleanView.setOnClickListener(view1 -> NullSafeObject.execute(headActionListener, OnPanelHeadActionListener::forceClean));

        // 编辑就餐人数
        GradientDrawable drawable = new GradientDrawable();
        // A 1-pixel light grey border marks the guest count as tappable.
        drawable.setStroke(1, Color.parseColor("#e5e5e5"));
        peopleNumView.setBackground(drawable);
        peopleNumView.setOnClickListener(view12 -> showPeopleNumberInput(view12.getContext()));

        // 选择服务员
        saleUserNameView.setOnClickListener(view13 -> {
            // The dialog opens with the current saleUserId so the existing waiter can be
            // preselected.
            UpdateSaleDialog dialog = new UpdateSaleDialog(view13.getContext(), saleUserId, false);
            dialog.setSelectListener(entity -> {
                // Without a saved order (no table, or orderId 0 or negative) there is nothing to
                // update on the server, so only the header and fields change; for example orderId
                // 0 takes this branch, orderId 15 goes to the server.
                if (mTableInfoEntity == null || mTableInfoEntity.orderId <= 0) {
                    setSaleUserInfo(entity.getUserName(), entity.id);
                    return;
                }
                updateSaleNameByServer(view13.getContext(), entity);
            });
            dialog.show();
        });

        moreView.setOnClickListener(new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View reportView) {
                if (mTableInfoEntity == null) return null;
                return new ApiParameter<String, Object>()
                        .add("source", "餐厅收银机")
                        .add("pageName", "堂食首页")
                        .add("pageCode", "cy_tssy")
                        .add("eventNo", 9)
                        .add("orderId", mTableInfoEntity.orderId)
                        .add("eventDescribe", "点击了桌台-订单-更多按钮")
                        .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<String, Object>()
                                .add("logInfo", Constant.getUser().getUsername() + ":订单号:" + mTableInfoEntity.orderId)));
            }

            @Override
            public void childClick(View reportView) {
                // Two gates stand in front of the menu: the catering:moreOperate check, then
                // loading the permission list that showMenu filters items with.
                new NewFoodPermission().check(reportView.getContext(), "catering:moreOperate", new Function<Boolean>() {
                    @Override
                    public void run(Boolean result) {
                        if (!result) return;
                        getPermission(new FunctionCompat2<String, List<PermissionEntity>>() {
                            @Override
                            public void run(String error, List<PermissionEntity> permissionEntities) {
                                // Any non-empty error stops the chain with a toast; the list
                                // passed in is not used because showMenu reads the cached field
                                // directly.
                                if (!TextUtils.isEmpty(error)) {
                                    ToastUitl.showShort(error);
                                    return;
                                }
                                showMenu(reportView);
                            }
                        });
                    }
                });
            }
        });

        // 更改就餐人数
        safeBindClick(view.findViewById(R.id.panel_head_people_num_jian), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps the count from dropping below zero with this button: from 1 it
                // goes to 0, from 0 nothing happens and the listener is not called.
                if (peopleNum > 0) {
                    peopleNum -= 1;
                    setPeopleNum(peopleNum);
                    if (headActionListener != null) {
                        headActionListener.updatePeopleNum(peopleNum);
                    }
                }
            }
        });
        safeBindClick(view.findViewById(R.id.panel_head_people_num_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied here, unlike the input dialog, which caps entry at
                // four digits.
                peopleNum += 1;
                setPeopleNum(peopleNum);
                if (headActionListener != null) {
                    headActionListener.updatePeopleNum(peopleNum);
                }
            }
        });
    }

    /**
     * Gives the permission list to the callback as either (error, null) or (null, list); with no
     * logged-in user it fails at once without a request.
     */
    public void getPermission(FunctionCompat2<String, List<PermissionEntity>> callback) {
        UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
        if (user == null) {
            callback.run("查询权限失败!", null);
            return;
        }
        // Only the first successful, non-null response is cached; later calls answer from the
        // cache without going back to the server, so permission changes made elsewhere are not
        // seen until this object is recreated.
        if (this.permissionEntities == null) {
            HttpManager.buildPostRequest("userBoot/role/selectBackUserPermission",
                            "userBoot/role/selectBackUserPermission",
                            new ApiParameter<String, Object>()
                                    .add("backUserId", user.getId())
                                    .add("percode", "catering:onlineindex"))
                    .execute(new SubscriberNetCallBack<List<PermissionEntity>>() {
                        @Override
                        protected void onSuccess(List<PermissionEntity> response, int id) {
                            // A null body is reported as failure and not cached, so a later call
                            // will try again.
                            if (response == null) {
                                callback.run("查询权限失败!", null);
                                return;
                            }
                            permissionEntities = response;
                            callback.run(null, permissionEntities);
                        }

                        @Override
                        protected void onFailure(String message) {
                            // A failure message from the network layer is shown when present;
                            // otherwise the default text is used.
                            callback.run(SafeObject.getString(message, "查询权限失败!"), null);
                        }
                    });
            return;
        }
        callback.run(null, this.permissionEntities);
    }

    /**
     * Only reached when mTableInfoEntity is non-null with a positive orderId, so the id parameter
     * below is always a real order.
     */
    private void updateSaleNameByServer(Context context, StaffListEntity entity) {
        Progress.show(context);
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableOrder/update",
                        "miniappOrder/order/scFoodTableOrder/update",
                        new ApiParameter<String, Object>()
                                .add("saleUserId", entity.id)
                                .add("saleUserName", entity.getUserName())
                                .add("id", mTableInfoEntity.orderId))
                .execute(new SubscriberNetCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object response, int id) {
                        // On success the bound table is updated first, then other clients are told
                        // through a MODIFY_WAITER message and local table lists through
                        // RefreshTableEvent, and finally the header and saleUserId and
                        // saleUserName fields are updated.
                        Progress.dismiss();
                        ToastUitl.showShort("修改成功!");
                        FoodMessage message = new FoodMessage();
                        message.type = FoodRemoteType.MODIFY_WAITER;
                        if (mTableInfoEntity != null) {
                            mTableInfoEntity.saleUserId = entity.id;
                            mTableInfoEntity.saleUserName = entity.getUserName();
                            message.orderId = mTableInfoEntity.orderId;
                            message.facilityId = mTableInfoEntity.facilityId;
                        }
                        FoodConnectionManager.getInstance().sendMessage(message);
                        EventBus.getDefault().post(new RefreshTableEvent());
                        setSaleUserInfo(entity.getUserName(), entity.id);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the header and cached table are left as they were; only the
                        // progress indicator is removed and the message shown.
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    private void safeBindClick(View view, View.OnClickListener clickListener) {
        if (view != null) view.setOnClickListener(clickListener);
    }

    /**
     * Exact match of the permission code against the cached list; with no list loaded, or an empty
     * one, every code is refused.
     */
    private boolean checkPermission(String code) {
        if (this.permissionEntities == null || this.permissionEntities.isEmpty()) return false;
        for (PermissionEntity entity : this.permissionEntities) {
            if (TextUtils.equals(entity.percode, code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The popup and its item list are built only on the first call; later calls reuse them, so
     * items depend on fromOrder, the cached permissions and the bound table as they were at that
     * first call.
     */
    private void showMenu(View anchorView) {
        if (this.popupWindow == null) {
            Context context = anchorView.getContext();
            View layoutView = LayoutInflater.from(context).inflate(R.layout.print_order_home_more_view, null, false);
            this.popupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setTouchable(true);
            RecyclerView recyclerView = layoutView.findViewById(R.id.orderHomeMoreList);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            List<OrderHomeMenu> menuList = new ArrayList<>();
            // In order mode the menu holds just one item, which asks the listener to place the
            // order with printing turned off.
            if (fromOrder) {
                this.hasPermission = true;
                menuList.add(new OrderHomeMenu("下单不打印", f -> NullSafeObject.execute(NewFoodPanelHeadView.this.headActionListener, listener -> listener.insertOrder(false))));
            } else {
                if (checkPermission("catering:chargeback")) {
                    this.hasPermission = true;
                    // Both return items need the same code; they differ only in whether
                    // returnOrder is asked to print a document.
                    menuList.add(new OrderHomeMenu("退单", f -> {
                        NullSafeObject.execute(NewFoodPanelHeadView.this.headActionListener, listener -> listener.returnOrder(true));
                    }));
                }
                if (checkPermission("catering:chargeback")) {
                    this.hasPermission = true;
                    menuList.add(new OrderHomeMenu("退单不打印", f -> {
                        NullSafeObject.execute(NewFoodPanelHeadView.this.headActionListener, listener -> listener.returnOrder(false));
                    }));
                }
                if (checkPermission("catering:changeTable")) {
                    this.hasPermission = true;
                    menuList.add(new OrderHomeMenu("转台", f -> {
                        // The table is read at click time, so the dialog title and filter use
                        // whichever table is bound when the item is tapped.
                        if (mTableInfoEntity == null) return;
                        SwitchTableDialog dialog = new SwitchTableDialog(context,
                                mTableInfoEntity.facilityName + "-转台",
                                tableInfoEntity -> tableInfoEntity.tableStatus == 0);
                        dialog.setSelectListener(entity -> NullSafeObject.execute(headActionListener, listener -> listener.turntable(entity)));
                        dialog.setCancelable(false);
                        dialog.show();
                    }));
                }
                if (checkPermission("catering:mergeTable")) {
                    this.hasPermission = true;
                    menuList.add(new OrderHomeMenu("合台", f -> {
                        if (mTableInfoEntity == null) return;
                        SwitchTableDialog mergeTableDialog = new SwitchTableDialog(context,
                                mTableInfoEntity.facilityName + "-合台",
                                tableInfoEntity -> tableInfoEntity.tableStatus == 2 && tableInfoEntity.facilityId != mTableInfoEntity.facilityId);
                        mergeTableDialog.setSelectListener(entity -> NullSafeObject.execute(headActionListener, listener -> listener.mergeTable(entity)));
                        mergeTableDialog.setCancelable(false);
                        mergeTableDialog.show();
                    }));
                }
                if (checkPermission("catering:excreteTable")) {
                    this.hasPermission = true;
                    menuList.add(new OrderHomeMenu("拆台", f -> {
                        if (mTableInfoEntity == null) return;
                        // The split dialog is given the bound table as it is when the item is
                        // tapped.
                        DismantlingDialog dismantlingDialog = new DismantlingDialog(moreView.getContext(), mTableInfoEntity);
                        dismantlingDialog.setOnDismantlingValueListener(entity -> NullSafeObject.execute(headActionListener, listener -> listener.demolition(entity)));
                        dismantlingDialog.show();
                    }));
                }
                if (checkPermission("catering:copyTable")) {
                    this.hasPermission = true;
                    menuList.add(new OrderHomeMenu("复制桌台", f -> {
                        if (mTableInfoEntity == null) return;
                        SwitchTableDialog copyTableDialog = new SwitchTableDialog(context,
                                mTableInfoEntity.facilityName + "-复制桌台",
                                tableInfoEntity -> tableInfoEntity.tableStatus == 0 && tableInfoEntity.facilityId != mTableInfoEntity.facilityId);
                        copyTableDialog.setSelectListener(entity -> NullSafeObject.execute(headActionListener, listener ->
                                listener.copyTable(entity)
                        ));
                        copyTableDialog.setCancelable(false);
                        copyTableDialog.show();
                    }));
                }
                // This item is added only if a member is logged in on the table when the popup is
                // first built.
                if (mTableInfoEntity != null && mTableInfoEntity.memberId > 0) {
                    this.hasPermission = true;
                    menuList.add(new OrderHomeMenu("退出登录", new Function<Object>() {
                        @Override
                        public void run(Object o) {
                            new AlertDialog.Builder(moreView.getContext())
                                    .setCancelable(false)
                                    .setMessage("是否退出该桌台的会员?")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (headActionListener != null) {
                                                // The orderId is read when the user confirms, not
                                                // when the menu was built.
                                                headActionListener.loginOut(mTableInfoEntity.orderId);
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }));
                }
            }

            recyclerView.setAdapter(new CommonAdapter<OrderHomeMenu>(context, R.layout.item_order_home_more_view, menuList) {
                @Override
                protected void convert(ViewHolder holder, OrderHomeMenu orderHomeMenu, int position) {
                    holder.setText(R.id.orderHomeMenuName, orderHomeMenu.name);
                    // The divider is hidden on the last row only; for a 3-item list rows 0 and 1
                    // show it and row 2 does not.
                    holder.setVisible(R.id.orderHomeMenuBottomLine, position != (mDatas.size() - 1));
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing first fires the dismiss listener, which restores full
                            // window alpha before the chosen action opens any dialog.
                            popupWindow.dismiss();
                            orderHomeMenu.function.run(null);
                        }
                    });
                }
            });
            // Every way the popup closes, including an outside touch, brings the window back from
            // the dimmed state.
            this.popupWindow.setOnDismissListener(() -> setActAlpha(1f));
        }
        // With no item ever added, the popup is never shown and a no-permission toast appears
        // instead.
        if (this.hasPermission) {
            if (this.popupWindow != null && !this.popupWindow.isShowing()) {
                setActAlpha(0.7f);
                // The popup is shifted 120dp to the left of the anchor and 20 pixels down, so it
                // opens under the button and toward the screen centre.
                popupWindow.showAsDropDown(anchorView,
                        -DensityUtils.dp2px(anchorView.getContext(), 120),
                        20);
            }
        } else {
            ToastUitl.showShort("暂无权限!");
        }
    }

    /**
     * Dims or restores the host Activity window by setting its alpha; nothing happens if the
     * view's Context is not an Activity.
     */
    private void setActAlpha(float alpha) {
        Context context = this.rightContainer.getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // This combines FLAG_KEEP_SCREEN_ON with the existing flags, so the window's other
                // flags are kept after each dim or restore.
                lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                lp.alpha = alpha;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Callback contract from the header to its host; the header never runs these operations
     * itself, it only collects the user's choice and target.
     */
    public interface OnPanelHeadActionListener {
        // 强制清台
        void forceClean();

        // 更新人数
        void updatePeopleNum(int peopleNum);

        // 传送后厨
        void teleportKitchen();

        /**
         * shouldPrintDoc is true for the plain return item and false for the no-print variant.
         */
        void returnOrder(boolean shouldPrintDoc);

        void loginOut(int orderId);

        void turntable(TableInfoEntity targetTable);

        void mergeTable(TableInfoEntity targetTable);

        void insertOrder(boolean shouldPrintDoc);

        void demolition(DismantlingEntity entity);

        void copyTable(TableInfoEntity targetTable);
    }

    /**
     * 设置服务员
     */
    private void setSaleUserName(String saleUserName) {
        // Only changes the label; the saleUserName and saleUserId fields are kept by
        // setSaleUserInfo and refreshPage.
        saleUserNameView.setText("服务员: " + SafeObject.getString(saleUserName));
    }

    /**
     * 编辑就餐人数
     */
    private void showPeopleNumberInput(Context context) {
        // The EditText is wrapped in a FrameLayout so the dialog can hold it as its custom view.
        FrameLayout container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);

        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);

        int padding = DensityUtils.dp2px(context, 12);
        editText.setPadding(padding, 0, padding, 0);
        // Input is capped at four characters and the key listener allows only digits, so any
        // accepted value lies between 0 and 9999.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(4)
        });
        // The field starts at the current count with negatives shown as 0, and the cursor is put
        // at the end so typing extends the number.
        String content = String.valueOf(Math.max(peopleNum, 0));
        editText.setText(content);
        editText.setSelection(content.length());
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        container.addView(editText);

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("修改人数")
                .setView(container)
                .setOnDismissListener(dialog -> {
                    // Hiding the keyboard is wrapped in try/catch so a failure there cannot break
                    // the dialog dismissal.
                    try {
                        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The trimmed text is parsed through SafeObject.parseInt; the result updates
                    // the header first and is then passed to the listener.
                    int num = SafeObject.parseInt(editText.getText().toString().trim());
                    setPeopleNum(num);
                    dialog.dismiss();
                    NullSafeObject.execute(headActionListener, listener -> headActionListener.updatePeopleNum(num));
                })
                .show();
    }

    /**
     * Switches the header into order mode: the kitchen and force-clean buttons are hidden, "more"
     * stays visible, and the waiter can no longer be changed from here.
     */
    public void renderFromOrder() {
        this.fromOrder = true;
        printView.setVisibility(View.GONE);
        forceCleanView.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        saleUserNameView.setOnClickListener(null);
        // Removing the compound drawables also drops the visual hint that the waiter label is
        // tappable.
        saleUserNameView.setCompoundDrawablesRelative(null, null, null, null);
    }

    /**
     * Updates the field and the label only; callers that need the host informed call
     * updatePeopleNum themselves.
     */
    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
        this.peopleNumView.setText(String.valueOf(peopleNum));
    }

    public int getSaleUserId() {
        return saleUserId;
    }

    public String getSaleUserName() {
        return saleUserName;
    }

    /**
     * The table must be non-null since its fields are read directly; it also becomes the table
     * that later click handlers and menu items act on.
     */
    public void refreshPage(TableInfoEntity mTableInfoEntity) {
        this.mTableInfoEntity = mTableInfoEntity;
        this.saleUserId = mTableInfoEntity.saleUserId;
        this.saleUserName = mTableInfoEntity.saleUserName;
        this.tableNameView.setText("桌号: " + mTableInfoEntity.facilityName);
        setPeopleNum(mTableInfoEntity.peopleNum);
        setSaleUserName(mTableInfoEntity.saleUserName);
        setOrderNumber(mTableInfoEntity.orderId);
        setCreateTime(mTableInfoEntity.createTime);
        // Status 0 hides the whole right container and makes order fields INVISIBLE so they keep
        // their space; status 1 shows only force-clean; status 2 shows order details with print
        // and more. Any other value leaves visibility as it was.
        switch (mTableInfoEntity.tableStatus) {
            case 0:
                rightContainer.setVisibility(View.GONE);
                orderNumView.setVisibility(View.INVISIBLE);
                orderCreateTimeView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                rightContainer.setVisibility(View.VISIBLE);
                forceCleanView.setVisibility(View.VISIBLE);
                printView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                orderNumView.setVisibility(View.INVISIBLE);
                orderCreateTimeView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                rightContainer.setVisibility(View.VISIBLE);
                orderNumView.setVisibility(View.VISIBLE);
                orderCreateTimeView.setVisibility(View.VISIBLE);
                forceCleanView.setVisibility(View.GONE);
                printView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setCreateTime(String createTime) {
        orderCreateTimeView.setText("下单时间: " + createTime);
    }

    private void setOrderNumber(int orderId) {
        this.orderNumView.setText("订单编号: " + orderId);
    }

    /**
     * Negative counts, which can arrive through refreshPage or setDetailEntity, are reported as 0;
     * for example -2 becomes 0.
     */
    public int getPeopleNumber() {
        return Math.max(peopleNum, 0);
    }

    /**
     * Updates only the displayed values and guest count; mTableInfoEntity and the saleUserId and
     * saleUserName fields are left as they were.
     */
    public void setDetailEntity(FoodOrderDetailEntity detailEntity) {
        setPeopleNum(detailEntity.peopleNum);
        setSaleUserName(detailEntity.saleUserName);
        orderNumView.setVisibility(View.VISIBLE);
        orderCreateTimeView.setVisibility(View.VISIBLE);
        setOrderNumber(detailEntity.id);
        setCreateTime(detailEntity.createTime);
    }

    /**
     * Read-only mode for paying: action views are hidden and guest count and waiter stop reacting
     * to taps, with their tap hints removed.
     */
    public void showPayOrderHead() {
        forceCleanView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
        peopleNumView.setOnClickListener(null);
        saleUserNameView.setOnClickListener(null);
        peopleNumView.setCompoundDrawablesRelative(null, null, null, null);
        saleUserNameView.setCompoundDrawablesRelative(null, null, null, null);
    }

    /**
     * 设置传送按钮文本
     */
    public void setPrintText(String orderStatusDesc) {
        // The text set here also decides the result of isUpdateOrderPrintStatus, and through it
        // the kitchen dialog message and report tag.
        printView.setText(orderStatusDesc);
    }

    /**
     * 更新按钮是否未传送到后厨
     *
     * @return TRUE , 表示传到后厨。FALSE，表示重打到后厨。
     */
    public boolean isUpdateOrderPrintStatus() {
        // True only when the trimmed label is exactly "传送后厨"; any other label, including one set
        // by setPrintText with different text, yields false.
        return TextUtils.equals("传送后厨", printView.getText().toString().trim());
    }

    /**
     * 更新服务员信息
     */
    public void setSaleUserInfo(String saleUserName, int saleUserId) {
        // Label and both fields are updated together so getSaleUserId and getSaleUserName match
        // what is shown.
        this.setSaleUserName(saleUserName);
        this.saleUserName = saleUserName;
        this.saleUserId = saleUserId;
    }
}
