/*
 * Shows one bill's details in a popup panel for the catering cashier and carries out the actions
 * that can be taken on that bill. loadInfo fetches the bill, and for takeout orders also the
 * delivery address. changePrice then recomputes the subtotals into the fetched entity, and the
 * rest of the success callback fills every label from it. The action handlers are: edit the people
 * count, change the payment methods, return one dish, refund the whole bill or copy it to another
 * table, and print a checkout slip. Each server action ends by reloading the bill or by updating
 * its label directly. setItemEntity must be called before loadInfo, because the load reads the
 * row's orderId. Every response callback first checks the dispose flag set in onDestroy.
 */
package com.calratix.smartcitypad.cashier.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.cashier.NewFoodPermission;
import com.calratix.smartcitypad.cashier.RefreshTableEvent;
import com.calratix.smartcitypad.cashier.SwitchTableDialog;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.PaymentTypeEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.view.Progress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新版美食 订单详情
 */
public class NewFoodOrderDetailView extends BaseViewContainer<Object> implements LifeCycleProvider {

    /**
     * List row this panel was opened for; its orderId drives both loads and its facilityId is
     * copied into the print data.
     */
    private BillListEntity entity;
    /**
     * 1 selects the takeout layout: the takeout title, the delivery-address request, and the
     * table-name line hidden.
     */
    private int orderType;

    /**
     * Last bill loaded from the server, with the totals changePrice writes into it; null until the
     * first load succeeds, so each click handler returns early while it is null.
     */
    private BillDetailEntity mBillDetailEntity;

    private ImageView statusImage;
    private TextView orderRemarkView;

    private TextView tableNameView;
    private TextView personNumView;
    private TextView payTypeView;
    private TextView orderNumView;
    private TextView saleUserView;
    private TextView timeView;
    private TextView memberNameView;
    private TextView memberAddressView;

    private TextView goodsCountView;
    private TextView totalPriceView;
    private TextView actualPayView;
    private View giftContainerView;
    private TextView giftView;
    private View refundContainerView;
    private TextView refundView;
    private View refundFoodContainerView;
    private TextView refundFoodView;
    private View operatorPreferentialContainerView;
    private TextView operatorPreferentialView;
    private View couponPreferentialContainerView;
    private TextView couponPreferentialView;
    private TextView couponNameView;
    private View additionalMoneyContainer;
    private TextView additionalMoney;
    private View orderPackageContainer;
    private TextView orderPackage;
    private View packageContainerView;
    private TextView packageView;
    private TextView foodPriceView;
    private View foodContainerView;
    private LinearLayout payTypeListContainer;
    private View freeContainerView;
    private TextView freeView;
    private View backReasonContainerView;
    private TextView backReasonView;

    private BillDetailItemAdapter foodItemAdapter;

    private TextView refundText;

    /**
     * Set once by onDestroy; every response callback returns immediately when it is true, so no
     * view is touched after teardown.
     */
    private boolean dispose;
    private OnOrderDetailChangeListener detailChangeListener;
    /**
     * Set after a successful payment-method update and cleared by the next bill load, which
     * reports the new payment to detailChangeListener exactly once.
     */
    private boolean callPayTypeChange;


    public NewFoodOrderDetailView(Context mContext, int orderType) {
        super(mContext);
        this.orderType = orderType;
    }

    /**
     * Lets the host screen mirror changes made here, such as an updated payment or a refunded
     * bill, in its own list.
     */
    public interface OnOrderDetailChangeListener {

        /**
         * Called after a reload that follows a payment update, with the freshly loaded payment id,
         * name and per-payment rows.
         */
        void changePayType(int orderId, int paymentId, String paymentName, List<BillDetailEntity.PayInfoDosEntity> payInfoDOS);

        /**
         * Called right after the whole-bill refund request succeeds, before the reload.
         */
        void refundOrder(int orderId);
    }

    public void setDetailChangeListener(OnOrderDetailChangeListener detailChangeListener) {
        this.detailChangeListener = detailChangeListener;
    }

    @Override
    public void onDestroy() {
        // Only these two loads are cancelled by tag; the action requests may still finish, but
        // their callbacks do nothing once this flag is set.
        dispose = true;
        HttpManager.cancel("miniappOrder/order/selBillAndBillDetail");
        HttpManager.cancel("miniappOrder/order/scFoodTakeoutOrder/load");
    }

    //设置人数
    private void showPeopleNumberInput() {
        // The EditText is wrapped in a FrameLayout so the dialog's setView gets a container and
        // the field's horizontal padding takes effect.
        FrameLayout parentLay = new FrameLayout(mContext);
        parentLay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText peopleNum;
        int padding = DensityUtils.dp2px(mContext, 12.0f);
        peopleNum = new EditText(mContext);
        // The phone input type brings up a numeric keypad, while the DigitsKeyListener set below
        // limits the accepted characters to 0-9; the length filter allows at most four digits.
        peopleNum.setInputType(InputType.TYPE_CLASS_PHONE);
        peopleNum.setPadding(padding, 0, padding, 0);
        peopleNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // A stored count of 0 or less is shown as 1, so the field never opens empty.
        String text = String.valueOf(Math.max(mBillDetailEntity.peopleNum, 1));
        peopleNum.setText(text);
        peopleNum.setSelection(text.length());
        peopleNum.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        parentLay.addView(peopleNum);
        // The dialog cannot be dismissed by tapping outside it, so the user must choose cancel or
        // confirm.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("修改人数")
                .setView(parentLay)
                .setOnDismissListener(dialog -> {
                    try {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard the EditText opened; any exception is printed
                        // and ignored so dismissal always completes.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String trim = peopleNum.getText().toString().trim();
                    // An empty field counts as 1; otherwise the digits go through
                    // SafeObject.parseInt, so an entered "0" is sent as 0.
                    int num = TextUtils.isEmpty(trim) ? 1 : SafeObject.parseInt(trim);
                    peopleNum.setFocusable(false);
                    dialog.dismiss();
                    changePeopleNum(num);
                }).show();
    }

    @SuppressWarnings("unchecked")
    private void changePeopleNum(int peopleNum) {
        Progress.show(mContext);
        // Sends the new count for the current order; the bill is not reloaded, the label is just
        // rewritten on success.
        HttpManager.buildPostRequest("miniappOrder/order/uptPeopleNum", "miniappOrder/order/uptPeopleNum", new ApiParameter()
                .add("orderId", mBillDetailEntity.orderId)
                .add("peopleNum", peopleNum))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        if (dispose) return;
                        Progress.dismiss();
                        // Updates the label from the value that was sent rather than from a server
                        // response.
                        setPeopleNum(peopleNum);
                        // Tells other connected devices, through FoodConnectionManager, that this
                        // order's people count changed.
                        FoodMessage message = new FoodMessage();
                        message.orderId = mBillDetailEntity.orderId;
                        message.facilityId = mBillDetailEntity.facilityId;
                        message.type = FoodRemoteType.UPDATE_PEOPLE;
                        FoodConnectionManager.getInstance().sendMessage(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected View createView() {
        View parent = View.inflate(mContext, R.layout.new_food_order_detail, null);


        TextView titleView = parent.findViewById(R.id.food_order_detail_title_view);
        // The title depends on orderType, so setOrderType must be called before the view is
        // created for the takeout title to show.
        titleView.setText(orderType == 1 ? "外卖订单详情" : "订单详情");
        ImageView closeView = parent.findViewById(R.id.food_order_detail_close_view);
        closeView.setColorFilter(Color.parseColor("#333333"));
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Closing only hides the root view; the loaded bill and the listeners stay in
                // place for the next loadInfo.
                rootView.setVisibility(View.GONE);
            }
        });


        statusImage = parent.findViewById(R.id.order_detail_status_img);
        // The status stamp is half transparent; loadBillDetail shows it only when billStatus is 3.
        statusImage.setAlpha(0.5f);

        tableNameView = parent.findViewById(R.id.food_order_detail_table_name);
        orderNumView = parent.findViewById(R.id.food_order_detail_order_num);
        personNumView = parent.findViewById(R.id.food_order_detail_people_num);
        payTypeView = parent.findViewById(R.id.food_order_detail_pay_type);
        saleUserView = parent.findViewById(R.id.food_order_detail_sale_user);
        timeView = parent.findViewById(R.id.food_order_detail_time);
        memberNameView = parent.findViewById(R.id.food_order_detail_member_name);
        memberAddressView = parent.findViewById(R.id.food_order_detail_member_address);

        orderRemarkView = parent.findViewById(R.id.order_detail_remarks);
        goodsCountView = parent.findViewById(R.id.food_order_detail_goods_count);
        totalPriceView = parent.findViewById(R.id.food_order_detail_total_price);
        actualPayView = parent.findViewById(R.id.food_order_detail_actual_pay);

        giftContainerView = parent.findViewById(R.id.food_order_detail_gift_container);
        giftView = parent.findViewById(R.id.food_order_detail_gift);
        refundContainerView = parent.findViewById(R.id.food_order_detail_refund_container);
        refundView = parent.findViewById(R.id.food_order_detail_refund);
        refundFoodContainerView = parent.findViewById(R.id.food_order_detail_refund_food_container);
        refundFoodView = parent.findViewById(R.id.food_order_detail_refund_food);
        operatorPreferentialContainerView = parent.findViewById(R.id.food_order_detail_operator_preferential_container);
        operatorPreferentialView = parent.findViewById(R.id.food_order_detail_operator_preferential);
        couponPreferentialContainerView = parent.findViewById(R.id.food_order_detail_couponPreferential_container);
        couponPreferentialView = parent.findViewById(R.id.food_order_detail_couponPreferential);
        couponNameView = parent.findViewById(R.id.food_order_detail_coupon_name);

        additionalMoneyContainer = parent.findViewById(R.id.food_order_detail_additional_container);
        additionalMoney = parent.findViewById(R.id.food_order_detail_additional);
        orderPackageContainer = parent.findViewById(R.id.food_order_detail_order_package_container);
        orderPackage = parent.findViewById(R.id.food_order_detail_order_package);
        packageContainerView = parent.findViewById(R.id.food_order_detail_package_container);
        packageView = parent.findViewById(R.id.food_order_detail_package);
        foodPriceView = parent.findViewById(R.id.food_order_detail_food);
        foodContainerView = parent.findViewById(R.id.food_order_detail_food_container);

        payTypeListContainer = parent.findViewById(R.id.food_order_detail_pay_list);

        freeContainerView = parent.findViewById(R.id.food_order_detail_free_container);
        freeView = parent.findViewById(R.id.food_order_detail_free);

        backReasonContainerView = parent.findViewById(R.id.food_order_detail_back_reason_container);
        backReasonView = parent.findViewById(R.id.food_order_detail_back_reason);

        RecyclerView listView = parent.findViewById(R.id.food_order_detail_list_view);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        foodItemAdapter = new BillDetailItemAdapter(mContext);
        // Returning one dish takes three steps: a null check, the catering:orderCancel permission
        // check, then the refund dialog, whose result is posted by returnFoodByServer.
        foodItemAdapter.setReturnFoodCallback(new Function<OrderDetailDOSEntity>() {
            @Override
            public void run(OrderDetailDOSEntity orderDetailDOSEntity) {
                // Ignores taps that arrive before the bill has loaded, because the dialog needs
                // the bill.
                if (mBillDetailEntity == null) return;
                NewFoodPermission permission = new NewFoodPermission();
                permission.check(mContext, "catering:orderCancel", new Function<Boolean>() {
                    @Override
                    public void run(Boolean o) {
                        OrderDetailRefundFoodDialog dialog = new OrderDetailRefundFoodDialog(mContext, mBillDetailEntity, orderDetailDOSEntity);
                        dialog.setOnChangeCallback(new OrderDetailRefundFoodDialog.OnChangeCallback() {
                            @Override
                            public void onChange(boolean tk, int num, double money, BillDetailEntity.PayInfoDosEntity PayInfoDOS, OrderDetailDOSEntity orderDetailDOSEntity) {
                                returnFoodByServer(tk, num, money, PayInfoDOS, orderDetailDOSEntity);
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
        listView.setAdapter(foodItemAdapter);
        refundText = parent.findViewById(R.id.food_order_detail_refund_account);
        // ReportViewClickListener reports a click event built from getArgs, then runs childClick.
        parent.findViewById(R.id.food_order_detail_print).setOnClickListener(new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View v) {
                // No report arguments are produced until a bill is loaded.
                if (mBillDetailEntity == null) return null;
                return new ApiParameter<String, Object>()
                        .add("source", "餐厅收银机")
                        .add("pageName", "账单管理页")
                        .add("pageCode", "cy_zdgly")
                        .add("eventNo", 1)
                        .add("eventDescribe", "点击账单详情-打印按钮")
                        .add("moreMessage", GsonUtils.objectToJson(new ApiParameter<>().add("logInfo", Constant.getUser().getUsername() + ":订单号:" + mBillDetailEntity.orderId)));
            }

            @Override
            public void childClick(View v) {
                if (mBillDetailEntity == null || entity == null) return;
                //进入结账单
                Progress.show(mContext);
                // The progress indicator is shown for a fixed 1500 ms and does not wait for the
                // print task to finish.
                BaseApplication.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Progress.dismiss();
                    }
                }, 1500);
                FoodPrintConfig config = new FoodPrintConfig();
                config.printType = "结账单";
                // The printer works on a FoodOrderDetailEntity, so the bill is copied into that
                // type and its id, detail list and facility fields are remapped by hand.
                config.detailEntity = SafeObject.copyObject(mBillDetailEntity, FoodOrderDetailEntity.class);
                config.detailEntity.id = mBillDetailEntity.orderId;
                // The printer reads orderDetailDOS, so the bill lines are exposed under that name
                // too.
                config.detailEntity.orderDetailDOS = config.detailEntity.billDetailDOS;
                config.detailEntity.facilityId = entity.facilityId;
                // For takeout, the order id is shown in place of a table name and is marked as the
                // takeout order id.
                if (orderType == 1) {
                    config.detailEntity.facilityName = String.valueOf(mBillDetailEntity.orderId);
                    config.detailEntity.takeoutOrderId = mBillDetailEntity.orderId;
                }

                // Rewrites the prices on the copied lines for the slip. Example: sellNum 3,
                // should-pay 10, actual-pay 8 and no stayGoodsId gives modifyPrice 10; the same
                // line with sellNum 1 gives 8.
                for (OrderDetailDOSEntity bean : config.detailEntity.orderDetailDOS) {
                    bean.unitPrice = bean.goodsShouldPay;
                    bean.modifyPrice = bean.sellNum > 1 && bean.stayGoodsId <= 0 ? bean.goodsShouldPay : bean.goodsActualPay;
                    bean.memberUnitPrice = bean.sellNum > 1 && bean.stayGoodsId <= 0 ? bean.goodsShouldPay : bean.goodsActualPay;
                }
                config.documentType = DocumentType.CHECKOUT;
                // The slip prints the actual paid amount from the bill rather than recomputing it
                // from the lines.
                config.forceActualPay = true;
                // Each payment row becomes a PaymentTypeEntity with its amount parsed from the
                // string paymentAmount and its name from accountName.
                config.payments = CollectionCompat.map(mBillDetailEntity.payInfoDOS, new MapExpressionAdapter<PaymentTypeEntity, BillDetailEntity.PayInfoDosEntity>() {
                    @Override
                    public PaymentTypeEntity map(BillDetailEntity.PayInfoDosEntity payInfoDosEntity) {
                        PaymentTypeEntity paymentTypeEntity = new PaymentTypeEntity();
                        paymentTypeEntity.amount = SafeObject.parseDouble(payInfoDosEntity.paymentAmount);
                        paymentTypeEntity.paymentName = payInfoDosEntity.accountName;
                        return paymentTypeEntity;
                    }
                });

                // A member bill gets both an account entry and a member record that holds that
                // single account, with mobile and name, for the slip's member section.
                if (mBillDetailEntity.shopMember != null) {
                    MemberEntity.AccountEntity accountEntity = new MemberEntity.AccountEntity();
                    accountEntity.principal = mBillDetailEntity.shopMember.principal;
                    accountEntity.accountName = mBillDetailEntity.shopMember.accountName;
                    config.memberInfo = accountEntity;

                    MemberEntity memberEntity = new MemberEntity();
                    List<MemberEntity.AccountEntity> accountEntities = new ArrayList<>();
                    accountEntities.add(config.memberInfo);
                    memberEntity.accountList = accountEntities;
                    memberEntity.mobile = mBillDetailEntity.shopMember.mobile;
                    memberEntity.memberName = mBillDetailEntity.shopMember.memberName;

                    config.memberEntity = memberEntity;

                }
                if (mBillDetailEntity.scCoupon != null) {
                    config.couponEntity = mBillDetailEntity.scCoupon;
                }
                // The operator discount is passed to the slip only when it is positive.
                if (mBillDetailEntity.operatorPreferential > 0) {
                    config.discountedPrice = mBillDetailEntity.operatorPreferential;
                }
                // Queues the slip on the shared print client; printing runs outside this click.
                NewFoodPrintClient.getInstance().addTask(config);
            }
        });
        payTypeView.setOnClickListener(new NoDoubleClickListener() {


            @Override
            protected void onNoDoubleClick(View view) {
                if (mBillDetailEntity == null) return;
                // Payment and people-count editing are blocked when billStatus is 3, the same
                // state in which their edit icons are removed.
                if (mBillDetailEntity.billStatus == 3) return;
                // The dialog is titled with the table name, or the order id when there is no
                // facility name, and starts from the current payment rows.
                OrderDetailChangePayTypeDialog dialog = new OrderDetailChangePayTypeDialog(mContext, SafeObject.getString(mBillDetailEntity
                        .facilityName, String.valueOf(mBillDetailEntity.orderId)), mBillDetailEntity
                        .payInfoDOS);
                dialog.setCallback(new Function<List<BillDetailEntity.PayInfoDosEntity>>() {
                    @Override
                    public void run(List<BillDetailEntity.PayInfoDosEntity> payInfoDosEntities) {
                        updatePayTypeByServer(payInfoDosEntities);
                    }
                });
                dialog.show();
            }
        });
        personNumView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (mBillDetailEntity == null) return;
                if (mBillDetailEntity.billStatus == 3) return;
                showPeopleNumberInput();
            }
        });
        refundText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (mBillDetailEntity == null) return;
                // This button has two roles. A dine-in bill (orderType 0) with billStatus 3 gets
                // "copy order", and any bill not in status 3 gets "refund". This matches the label
                // loadBillDetail sets.
                if(mBillDetailEntity.orderType==0&&mBillDetailEntity.billStatus==3){
                    // Only free tables (tableStatus 0) other than the bill's own table can be
                    // picked as the copy target.
                    SwitchTableDialog dialog = new SwitchTableDialog(mContext, mBillDetailEntity.facilityName+"-复制桌台", entity -> entity.tableStatus == 0 && entity.facilityId != mBillDetailEntity.facilityId);
                    dialog.setSelectListener(new SwitchTableDialog.OnSelectTableListener() {
                        @Override
                        public void select(TableInfoEntity newTableInfo) {
                            copyTableByServer(newTableInfo);
                        }
                    });
                    dialog.show();
                }else{
                    // A status-3 bill that is not dine-in has no refund action; the button is
                    // hidden for it anyway.
                    if (mBillDetailEntity.billStatus == 3) return;
                    NewFoodPermission permission = new NewFoodPermission();
                    permission.check(mContext, "catering:orderCancel", new Function<Boolean>() {
                        @Override
                        public void run(Boolean aBoolean) {
                            RefundAccountReasonDialog dialog = new RefundAccountReasonDialog(mContext);
                            // The refund dialog returns a refund type code and a reason, and both
                            // are sent as-is.
                            dialog.setCallback(new FunctionCompat2<Integer, String>() {
                                @Override
                                public void run(Integer type, String reason) {
                                    refundOrderByServer(type, reason);
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        });
        parent.findViewById(R.id.food_order_detail_dismiss).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                rootView.setVisibility(View.GONE);
            }
        });
        return parent;
    }

    @SuppressWarnings("unchecked")
    private void returnFoodByServer(boolean tk, int num, double money, BillDetailEntity.PayInfoDosEntity PayInfoDOS, OrderDetailDOSEntity orderDetailDOSEntity) {
        Progress.show(mContext);
        UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
        // Returns part of one line: returnType carries the dialog's boolean, num the quantity and
        // money the extra amount. The chosen payment row and the bill/detail ids identify what is
        // returned, and the current user is sent as the operator.
        HttpManager.buildPostRequest("miniappOrder/order/return/bill/food", "miniappOrder/order/return/bill/food", new ApiParameter()
                .add("returnType", tk)
                .add("returnNum", num)
                .add("returnMoney", money)
                .add("orderId", mBillDetailEntity.orderId)
                .add("billPaymentId", PayInfoDOS.id)
                .add("orderDetailId", orderDetailDOSEntity.orderDetailId)
                .add("operatorUserName", user.getUsername())
                .add("operatorUserId", user.getId())
                .add("operatorId", user.getId())
                .add("billId", orderDetailDOSEntity.billId)
                .add("billDetailId", orderDetailDOSEntity.detailId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        if (dispose) return;
                        //退款
                        if (PayInfoDOS.paymentId == 12 || PayInfoDOS.paymentId == 13) {
                            // For payment ids 12 or 13 a second request sends money back through
                            // the payment centre, and the progress indicator stays up until it
                            // answers. Example: modifyPrice 12.5, num 2 and money 3 give a refund
                            // of 28. The order amount is the bill's before-pay total plus its
                            // before-pack price.
                            double refundAmount = orderDetailDOSEntity.modifyPrice * num;
                            refundAmount += money;
                            double totalPrice = mBillDetailEntity.beforeActualPay + mBillDetailEntity.beforePackPrice;
                            returnByWx(mBillDetailEntity.orderNo, refundAmount, totalPrice);
                        } else {
                            Progress.dismiss();
                            ToastUitl.showShort("操作成功!");
                        }
                        // The reload starts without waiting for the refund request; its own
                        // success also dismisses the progress indicator.
                        loadBillDetail();
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }


    @SuppressWarnings("unchecked")
    private void returnByWx(String orderNumber, double total, double amount) {
        // The first amount is sent as money and the second as orderMoney, each floored at 0 so a
        // negative value is never posted.
        HttpManager.buildPostRequest("payCentreBoot/pay/general/wxRefund", "payCentreBoot/pay/general/wxRefund"
                , new ApiParameter().add("orderNo", orderNumber).add("money", Math.max(0, total)).add("orderMoney", Math.max(0, amount))).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object data, int id) {
                if (dispose) return;

                Progress.dismiss();
                ToastUitl.showShort("操作成功!");
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) return;
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    //修改支付方式接口
    @SuppressWarnings("unchecked")
    private void updatePayTypeByServer(List<BillDetailEntity.PayInfoDosEntity> payInfoDosEntities) {
        // The payment rows that do not have paymentId 3; if none remain, the method returns
        // without sending anything.
        List<BillDetailEntity.PayInfoDosEntity> filter = CollectionCompat.filter(payInfoDosEntities, new FilterExpressionAdapter<BillDetailEntity.PayInfoDosEntity>() {
            @Override
            public boolean filter(BillDetailEntity.PayInfoDosEntity payInfoDosEntity) {
                return payInfoDosEntity.paymentId != 3;
            }
        });

        if (filter.isEmpty()) return;

        // Every row, including those with paymentId 3, is sent as an id map; paymentId is added
        // only when it is positive, so rows without a chosen method carry just their id.
        List<Map<String, Object>> list = CollectionCompat.map(payInfoDosEntities, bean -> {
            Map<String, Object> map = new HashMap<>();
            map.put("id", (Object) bean.id);
            if (bean.paymentId > 0) map.put("paymentId", bean.paymentId);
            return map;
        });
        // The bill-level paymentId is taken from the first row whose paymentId is not 3.
        BillDetailEntity.PayInfoDosEntity payInfoDosEntity = filter.get(0);
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTableBill/updatePayment", "miniappOrder/order/scFoodTableBill/updatePayment", new ApiParameter()
                .add("billId", mBillDetailEntity.id)
                .add("paymentId", payInfoDosEntity.paymentId).add("scFoodBillPayments", list)).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object data, int id) {
                if (dispose) return;
                Progress.dismiss();
                ToastUitl.showShort("操作成功!");
                // Marks that the next bill load should notify detailChangeListener of the new
                // payment.
                callPayTypeChange = true;
                loadInfo();
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) return;
                Progress.dismiss();
                ToastUitl.showShort(message);

            }
        });

    }
    @SuppressWarnings("unchecked")
    private void copyTableByServer(TableInfoEntity newTableInfo) {
        // copyTableByServer runs only from the copy-order dialog, but the null check guards
        // postLog and the request below, both of which read the bill.
        if (mBillDetailEntity == null) return;
        postLog("点击账单详情-再来一单按钮",null);
        Progress.show(mContext);
        // Asks the server to copy the old order onto the chosen free table.
        HttpManager.buildPostRequest("miniappOrder/table/copyTableOrder", "miniappOrder/table/copyTableOrder", new ApiParameter()
                .add("oldOrderId", mBillDetailEntity.orderId)
                .add("newFacilityId", newTableInfo.facilityId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort("操作成功!");
                        // Tells local table screens to refresh, then notifies other devices; the
                        // message carries the old order and table, not the new one.
                        EventBus.getDefault().post(new RefreshTableEvent());
                        FoodMessage message = new FoodMessage();
                        message.orderId = mBillDetailEntity.orderId;
                        message.facilityId = mBillDetailEntity.facilityId;
                        message.type = FoodRemoteType.UPDATE_TABLE;
                        FoodConnectionManager.getInstance().sendMessage(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort(message);

                    }
                });
    }
    /**
     * Builds a click report for the bill page. The first argument becomes the event description,
     * and a non-null refund reason is appended to the log text after the user and order id.
     */
    private void postLog(String orderType, String refundReason) {
        ReportEntity entity = new ReportEntity();
        entity.source = "餐厅收银机";
        entity.pageCode = "cy_zdgly";
        entity.pageName = "账单管理页";
        entity.eventNo = 1;
        entity.orderId = String.valueOf(mBillDetailEntity.orderId);
        entity.eventDescribe = orderType;
        entity.moreMessage = new ReportMoreMessage();
        if (refundReason != null) {
            entity.moreMessage.logInfo = Constant.getUser().getUsername() + ":订单号:" + mBillDetailEntity.orderId + ":退账理由:" + refundReason;
        } else {
            entity.moreMessage.logInfo = Constant.getUser().getUsername() + ":订单号:" + mBillDetailEntity.orderId;
        }
        // The report is keyed by this view's hash code.
        AppViewClickAspect.postServer(String.valueOf(hashCode()), entity);
    }

    @SuppressWarnings("unchecked")
    private void refundOrderByServer(Integer type, String refundReason) {
        if (mBillDetailEntity == null) return;
        postLog("点击账单详情-退账按钮",refundReason);
        Progress.show(mContext);

        UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();


        // Refunds the whole bill with the chosen type and reason, recording the current user as
        // the operator.
        HttpManager.buildPostRequest("miniappOrder/order/returnTableBill", "miniappOrder/order/returnTableBill", new ApiParameter()
                .add("orderId", mBillDetailEntity.orderId)
                .add("backReason", refundReason)
                .add("operatorId", user.getId())
                .add("operatorUserId", user.getId())
                .add("operatorUserName", user.getUsername())
                .add("returnType", type))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object data, int id) {
                        if (dispose) return;

                        //退款
                        if (mBillDetailEntity.paymentId == 12 || mBillDetailEntity.paymentId == 13) {
                            // For payment ids 12 or 13 the refund amount is the parsed actual pay
                            // plus the whole-order pack fee. Example: actualPay "45.5" and a pack
                            // fee of 2 give 47.5, sent against the before-pay total.
                            double money = SafeObject.parseDouble(mBillDetailEntity.actualPay) + mBillDetailEntity.orderPackPrice;
                            double totalPrice = mBillDetailEntity.beforeActualPay + mBillDetailEntity.beforePackPrice;
                            returnByWx(mBillDetailEntity.orderNo, money, totalPrice);
                        } else {
                            Progress.dismiss();
                            ToastUitl.showShort("操作成功!");
                        }

                        // The host is told before the reload, so its list can drop or update the
                        // row right away.
                        if (detailChangeListener != null) detailChangeListener.refundOrder(mBillDetailEntity.orderId);
                        // Goes through loadInfo, not loadBillDetail, so a takeout bill also
                        // refetches its address and the progress indicator is shown again.
                        loadInfo();
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        Progress.dismiss();
                        ToastUitl.showShort(message);

                    }
                });
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Must be called before loadInfo; loadBillDetail and loadTakeOutInfo read entity.orderId and
     * the print handler reads entity.facilityId.
     */
    public void setItemEntity(BillListEntity entity) {
        this.entity = entity;
    }

    public void loadInfo() {
        // Both requests can run at the same time; only the bill-detail callbacks dismiss the
        // progress indicator.
        Progress.show(mContext);
        if (orderType == 1) {
            loadTakeOutInfo();
        }
        loadBillDetail();
    }

    //订单详情
    @SuppressWarnings("unchecked")
    private void loadBillDetail() {
        HttpManager.buildPostRequest("miniappOrder/order/selBillAndBillDetail", "miniappOrder/order/selBillAndBillDetail", new ApiParameter()
                .add("orderId", entity.orderId)).execute(new SubscriberNetCallBack<BillDetailEntity>() {
            @Override
            protected void onSuccess(BillDetailEntity billDetailDOSEntities, int id) {
                if (dispose) return;
                Progress.dismiss();

                // The new bill replaces the old one before anything is shown; changePrice then
                // writes the subtotals that the labels below read.
                mBillDetailEntity = billDetailDOSEntities;
                changePrice();

                // Fires once, only for the load that follows a payment update.
                if(callPayTypeChange){
                    callPayTypeChange=false;
                    if(detailChangeListener!=null){
                        detailChangeListener.changePayType(billDetailDOSEntities.orderId,billDetailDOSEntities.paymentId,billDetailDOSEntities.paymentName,billDetailDOSEntities.payInfoDOS);
                    }
                }
                 statusImage.setVisibility(billDetailDOSEntities.billStatus == 3 ? View.VISIBLE : View.GONE);
                 // The adapter gets the full line list, including package sub-items and lines
                 // skipped in the totals.
                 foodItemAdapter.setNewData(billDetailDOSEntities.billDetailDOS);
                 setPersonNumDrawable(billDetailDOSEntities);
                 setPayTypeDrawable(billDetailDOSEntities);
                // The same condition as the button's click handler: copy-order for a closed
                // dine-in bill, refund for any bill not in status 3, and hidden otherwise.
                if(billDetailDOSEntities.orderType==0&&billDetailDOSEntities.billStatus==3){
                    refundText.setVisibility(View.VISIBLE);
                    refundText.setText("再来一单");
                }else{
                    if (billDetailDOSEntities.billStatus != 3) {
                        refundText.setVisibility(View.VISIBLE);
                        refundText.setText("退账");
                    } else {
                        refundText.setVisibility(View.GONE);
                    }
                }

                backReasonContainerView.setVisibility(TextUtils.isEmpty(billDetailDOSEntities.backReason) ? View.GONE : View.VISIBLE);
                backReasonView.setText(billDetailDOSEntities.backReason);
                goodsCountView.setText("商品总数: " + billDetailDOSEntities.billDetailDOS.size());

                // Package prices are recorded once per packageTimeStamp: the first line seen for
                // each timestamp wins, and timestamp 0 is included. Only lines with packageId 0
                // are kept for the food sum.
                Map<Long, Double> packageArr = new HashMap<>();
                List<OrderDetailDOSEntity> orderDetailDOSEntities = CollectionCompat.filter(billDetailDOSEntities.billDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
                    @Override
                    public boolean filter(OrderDetailDOSEntity bean) {
                        if (!packageArr.containsKey(bean.packageTimeStamp)) {
                            packageArr.put(bean.packageTimeStamp, bean.packagePrice);
                        }

                        return bean.packageId == 0;
                    }
                });

                // Example: lines stamped 100 with price 30, another stamped 100, and one stamped
                // 200 with price 20 give a package total of 50.
                double packageMoney = 0;
                for (Double v : packageArr.values()) {
                    packageMoney = packageMoney + v;
                }

                double foodPrice = 0;

                for (OrderDetailDOSEntity item : orderDetailDOSEntities) {
                    // Lines with stayGoodsId above 0 are left out of the food total.
                    if (item.stayGoodsId > 0) continue;
                    if (item.modifyStatus == 5) {
                        //退款
                        item.sellNum = item.oldSellNum;
                        // Refunded lines (status 5) first get sellNum reset to oldSellNum on the
                        // item itself, then add the same price as other lines: the actual price
                        // for status 1, otherwise the should-pay price.
                        foodPrice = foodPrice + (item.sellNum) * (item.modifyStatus == 1 ? item.goodsActualPay : item.goodsShouldPay);
                    } else {
                        foodPrice = foodPrice + (item.sellNum) * (item.modifyStatus == 1 ? item.goodsActualPay : item.goodsShouldPay);

                    }
                }


                // Adding in BigDecimal keeps the sum's digits exact before formatting. Example:
                // package 50 plus food 80.25 gives the "合计" total of 130.25.
                double total = BigDecimal
                        .valueOf(packageMoney)
                        .add(BigDecimal.valueOf(foodPrice)).doubleValue();


                // This total is computed here, apart from changePrice's shouldPay, and is what the
                // total label shows.
                mBillDetailEntity.selfTotalPrice = MathHelper.formatPrice(MathHelper.decimalFormat(total));
                //赠
                giftContainerView.setVisibility(billDetailDOSEntities.zeng > 0 ? View.VISIBLE : View.GONE);
                // The gift, dish-return and refund lines show the amounts changePrice just summed,
                // and each appears only when positive.
                giftView.setText("-￥" + MathHelper.decimalFormat(billDetailDOSEntities.zeng));
                //退菜

                refundFoodContainerView.setVisibility(billDetailDOSEntities.tui > 0 ? View.VISIBLE : View.GONE);
                refundFoodView.setText("-￥" + MathHelper.decimalFormat(billDetailDOSEntities.tui));
                //退款
                refundContainerView.setVisibility(billDetailDOSEntities.tuik > 0 ? View.VISIBLE : View.GONE);
                refundView.setText("-￥" + MathHelper.decimalFormat(billDetailDOSEntities.tuik));
                //操作员优惠

                operatorPreferentialContainerView.setVisibility( billDetailDOSEntities.operatorPreferential > 0 ? View.VISIBLE : View.GONE);
                // The operator discount comes straight from the server and appears only when
                // positive.
                operatorPreferentialView.setText("-￥" + MathHelper.decimalFormat(billDetailDOSEntities.operatorPreferential));
                //优惠券优惠
                couponPreferentialContainerView.setVisibility(billDetailDOSEntities.couponPreferential>0||billDetailDOSEntities.scCoupon!=null ? View.VISIBLE : View.GONE);
                // The coupon row appears when there is a positive coupon discount or a coupon
                // attached at all.
                couponPreferentialView.setText("-￥" + MathHelper.decimalFormat(billDetailDOSEntities.couponPreferential));
                if(billDetailDOSEntities.scCoupon!=null){
                    // The discount field is divided by 10 for display; for example 85 becomes
                    // "8.5". A coupon of type "09" is labelled with that rate and its amount is
                    // shown as 0.
                    double discount=billDetailDOSEntities.scCoupon.discount/10.0;
                    if(TextUtils.equals("09",billDetailDOSEntities.scCoupon.couponType)){
                        couponNameView.setText("折扣券"+MathHelper.decimalFormat(discount,"0.0")+"折");

                        couponPreferentialView.setText("-￥"+0);
                    }else{
                        couponNameView.setText(billDetailDOSEntities.scCoupon.name);
                        couponPreferentialView.setText("-￥" + MathHelper.decimalFormat(billDetailDOSEntities.couponPreferential));

                    }

                }else{

                    couponPreferentialView.setText("-￥" + MathHelper.decimalFormat(billDetailDOSEntities.couponPreferential));
                    couponNameView.setText("优惠券");
                }
                //加收款
                additionalMoneyContainer.setVisibility(billDetailDOSEntities.additionalMoney > 0 ? View.VISIBLE : View.GONE);
                // The extra-charge, order pack fee and package subtotal lines each appear only
                // when positive.
                additionalMoney.setText("￥" + MathHelper.decimalFormat(billDetailDOSEntities.additionalMoney));
                //整单打包费
                orderPackageContainer.setVisibility(billDetailDOSEntities.orderPackPrice > 0 ? View.VISIBLE : View.GONE);
                orderPackage.setText("￥" + MathHelper.decimalFormat(billDetailDOSEntities.orderPackPrice));
                //套餐合计
                packageContainerView.setVisibility(billDetailDOSEntities.packagePrice > 0 ? View.VISIBLE : View.GONE);
                packageView.setText("￥" + MathHelper.decimalFormat(billDetailDOSEntities.packagePrice));

                //菜品合计
                foodContainerView.setVisibility(billDetailDOSEntities.packagePrice != 0 && (
                        billDetailDOSEntities.foodPrice > 0) ? View.VISIBLE : View.GONE);
                // The food subtotal appears only together with a package subtotal, when
                // packagePrice is non-zero and foodPrice is positive.
                foodPriceView.setText("￥" + MathHelper.decimalFormat(billDetailDOSEntities.foodPrice));

                // Payment rows are rebuilt from scratch on every load, so reloads never duplicate
                // them.
                payTypeListContainer.removeAllViews();

                if (billDetailDOSEntities.orderFree == 1) {
                    payTypeListContainer.setVisibility(View.GONE);
                    freeContainerView.setVisibility(View.VISIBLE);
                    // A free order hides the payment list and shows the waived amount: shouldPay
                    // minus gifts minus returned dishes. Example: 110 - 10 - 5 shows 95.
                    double freeNum = billDetailDOSEntities.shouldPay - billDetailDOSEntities.zeng - billDetailDOSEntities.tui;
                    freeView.setText("￥" + MathHelper.decimalFormat(freeNum));
                } else {
                    freeContainerView.setVisibility(View.GONE);
                    payTypeListContainer.setVisibility(View.VISIBLE);
                    for (BillDetailEntity.PayInfoDosEntity payInfoDO : billDetailDOSEntities.payInfoDOS) {
                        View view = createPayItemView(payInfoDO);
                        payTypeListContainer.addView(view);
                    }
                }
                // The actual-pay label adds the whole-order pack fee to the parsed actualPay
                // string.
                actualPayView.setText("实付: ￥" + MathHelper.decimalFormat(SafeObject.parseDouble(billDetailDOSEntities.actualPay) + billDetailDOSEntities.orderPackPrice));
                totalPriceView.setText("合计: " + mBillDetailEntity.selfTotalPrice);

                tableNameView.setText("桌号: " + billDetailDOSEntities.facilityName);
                orderNumView.setText("订单编号: " + billDetailDOSEntities.orderId);

                setPeopleNum(billDetailDOSEntities.peopleNum);
                timeView.setText("结账时间: " + billDetailDOSEntities.createTime);
                payTypeView.setText("支付方式: " + billDetailDOSEntities.paymentName);
                saleUserView.setText("服务人员: " + SafeObject.getString(billDetailDOSEntities.saleUserName));
                orderRemarkView.setText("整单备注: " + billDetailDOSEntities.remake);
                orderRemarkView.setVisibility(TextUtils.isEmpty(billDetailDOSEntities.remake) ? View.GONE : View.VISIBLE);
                if (billDetailDOSEntities.shopMember != null) {
                    memberNameView.setVisibility(View.VISIBLE);
                    memberNameView.setText("会员名称: " + billDetailDOSEntities.shopMember.memberName + " - " + billDetailDOSEntities.shopMember.mobile);
                } else {
                    memberNameView.setVisibility(View.GONE);
                }


                // Takeout hides the table line but leaves the address line to loadTakeOutInfo;
                // other orders hide the address line and show the table.
                if (orderType == 1) {
                    tableNameView.setVisibility(View.GONE);
                } else {
                    memberAddressView.setVisibility(View.GONE);
                    tableNameView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) return;
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    /**
     * Recomputes the bill's subtotals from its lines and writes them back into mBillDetailEntity.
     * This must run before the labels in loadBillDetail are filled.
     */
    private void changePrice() {
        Map<Long, Double> packageArr = new HashMap<>();
        // Every line with a positive packageTimeStamp records its packagePrice under that
        // timestamp, and a later line replaces an earlier one. Lines with packageId 0 or less are
        // kept for the per-line sums.
        List<OrderDetailDOSEntity> orderDetailDOSEntities = CollectionCompat.filter(mBillDetailEntity.billDetailDOS, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
            @Override
            public boolean filter(OrderDetailDOSEntity bean) {
                if (bean.packageTimeStamp > 0) {
                    packageArr.put(bean.packageTimeStamp, bean.packagePrice);
                }
                return bean.packageId <= 0;
            }
        });

        double packageMoney = 0;
        for (Double v : packageArr.values()) {
            packageMoney = packageMoney + v;
        }

        double foodPrice = 0;

        double refundFoodPrice = 0;

        double refundPrice = 0;

        double giftPrice = 0;

        for (OrderDetailDOSEntity item : orderDetailDOSEntities) {
            // Lines with stayGoodsId above 0 add to none of the sums.
            if (item.stayGoodsId > 0) continue;
            //modifyStatus 1.改价 2.加赠 3.退菜 5.退款
            if (item.modifyStatus <= 5) {
                // Any status up to 5, including 0, counts toward the food total: status 1 at the
                // actual price, all others at the should-pay price. Gift, dish-return and refund
                // lines are therefore also summed separately below.
                foodPrice = foodPrice + (item.sellNum) * (item.modifyStatus == 1 ? item.goodsActualPay : item.goodsShouldPay);
            }

            //加赠
            if (item.modifyStatus == 2) {
                // Gift, dish-return and refund sums each multiply sellNum by the should-pay price.
                giftPrice = giftPrice + (item.sellNum) * (item.goodsShouldPay);
            }
            //退菜
            if (item.modifyStatus == 3) {
                refundFoodPrice = refundFoodPrice + (item.sellNum) * (item.goodsShouldPay);
            }
            //退款
            if (item.modifyStatus == 5) {
                refundPrice = refundPrice + (item.sellNum) * (item.goodsShouldPay);
            }
        }

        if (mBillDetailEntity.operatorPreferential > 0) {
            // The operator discount is subtracted only when positive, and the result is floored at
            // 0. Example: food 80 plus package 50 minus a discount of 20 gives 110; a discount of
            // 200 gives 0.
            mBillDetailEntity.shouldPay = Math.max(0, foodPrice + packageMoney - mBillDetailEntity.operatorPreferential);
        } else {
            mBillDetailEntity.shouldPay = foodPrice + packageMoney;
        }

        // These writes replace the values the server sent, and the display code reads these
        // fields.
        mBillDetailEntity.packagePrice = packageMoney;

        mBillDetailEntity.tui = refundFoodPrice;
        mBillDetailEntity.tuik = refundPrice;
        mBillDetailEntity.foodPrice = foodPrice;
        mBillDetailEntity.zeng = giftPrice;

    }

    private void setPeopleNum(int peopleNum) {
        personNumView.setText("人数: " + peopleNum + "人");
    }


    /**
     * The edit icon is shown only while the bill can still be edited, that is when billStatus is
     * not 3.
     */
    private void setPayTypeDrawable(BillDetailEntity billDetailDOSEntities) {
        if (billDetailDOSEntities.billStatus == 3) {
            payTypeView.setCompoundDrawablesRelative(null, null, null, null);
        } else {
            Drawable drawableRight = ContextCompat.getDrawable(mContext, R.drawable.icon_cy_bianji);
            if (drawableRight != null) {
                int size = DensityUtils.dp2px(mContext, 14.0f);
                // setCompoundDrawablesRelative draws using the drawable's bounds, so a 14 dp
                // square is set first; otherwise the icon would not be visible.
                drawableRight.setBounds(0, 0, size, size);
                payTypeView.setCompoundDrawablesRelative(null, null, drawableRight, null);
            }
        }
    }

    /**
     * Same rule as setPayTypeDrawable, applied to the people-count label.
     */
    private void setPersonNumDrawable(BillDetailEntity billDetailDOSEntities) {
        if (billDetailDOSEntities.billStatus == 3) {
            personNumView.setCompoundDrawablesRelative(null, null, null, null);
        } else {

            Drawable drawableRight = ContextCompat.getDrawable(mContext, R.drawable.icon_cy_bianji);
            if (drawableRight != null) {
                int size = DensityUtils.dp2px(mContext, 14.0f);
                drawableRight.setBounds(0, 0, size, size);
                personNumView.setCompoundDrawablesRelative(null, null, drawableRight, null);
            }
        }
    }

    /**
     * Builds one payment row at least 30 dp tall, with the account name on the left and the
     * formatted amount aligned to the end edge.
     */
    private View createPayItemView(BillDetailEntity.PayInfoDosEntity payInfoDO) {
        RelativeLayout parent = new RelativeLayout(mContext);
        parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.setMinimumHeight(DensityUtils.dp2px(mContext, 30.0f));

        TextView textView = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(14);
        textView.setLayoutParams(params);
        textView.setText(payInfoDO.accountName);

        parent.addView(textView);
        textView = new TextView(mContext);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);

        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(14);
        textView.setLayoutParams(params);
        textView.setText("￥" + MathHelper.decimalFormat(payInfoDO.paymentAmount));

        parent.addView(textView);

        return parent;
    }

    //外卖订单配送地址
    @SuppressWarnings("unchecked")
    private void loadTakeOutInfo() {
        // Fetches only the delivery address of a takeout order; the response is read as a
        // TableInfoEntity.
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTakeoutOrder/load", "miniappOrder/order/scFoodTakeoutOrder/load", new ApiParameter().add("orderId", entity.orderId))
                .execute(new SubscriberNetCallBack<TableInfoEntity>() {
                    @Override
                    protected void onSuccess(TableInfoEntity billDetailDOSEntities, int id) {
                        if (dispose) return;
                        // The address line is made visible only here; for takeout orders
                        // loadBillDetail never hides it.
                        memberAddressView.setVisibility(View.VISIBLE);
                        memberAddressView.setText("配送地址: " + billDetailDOSEntities.detailAddress);

                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) return;
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * The lifecycle hooks are left empty; the panel is driven by setItemEntity, setOrderType and
     * loadInfo.
     */
    @Override
    public void onCreate(Object arg) {

    }

    @Override
    public void refreshPage(Object arg) {

    }

    @Override
    public void stopAll() {

    }

    @Override
    public void bindData(Object arg) {

    }
}
