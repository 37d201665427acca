/*
 * Shows a right-side panel listing the service items picked for one member, keeps their total up
 * to date, lets the user choose a start time and submits everything as one order. The caller
 * passes items through show(List), which copies them into the list the adapter renders and
 * recomputes the totals. While visible, the dialog listens on the event bus and recomputes totals
 * on cart and price events. Submitting posts each item as a Treatment together with both totals
 * and the start time. On success it deletes the member's stored cart items from the local
 * database, posts events so other screens update, and then closes.
 */
package com.galdara.cosmetology.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.OrderListAdapter;
import com.galdara.cosmetology.app.CosmetologyApp;
import com.galdara.cosmetology.bean.OperateCart;
import com.galdara.cosmetology.bean.ProjectItemEntity;
import com.galdara.cosmetology.db.OperateCartDao;
import com.galdara.cosmetology.db.ProjectItemEntityDao;
import com.galdara.cosmetology.event.CheckEvent;
import com.galdara.cosmetology.event.OperateEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDialog extends Dialog {

    private TextView order_all_value, order_submit, tv_time;
    private RecyclerView order_recycleview;
    /**
     * Total of each item's changePrice, sent as actualPay; oldPrice is the total of each item's
     * list price, sent as shouldPay. calcuteSumPrice rebuilds both from zero each time.
     */
    private float sum;
    private float oldPrice;
    private OrderListAdapter mAdapter;
    private Context context;
    /**
     * The adapter is built on this exact list instance, so show(List) replaces its contents in
     * place rather than assigning a new list.
     */
    private List<ProjectItemEntity> itemEntityList = new ArrayList<>();
    private PageStatusHelper pageStatusHelper;
    private String mMemberId;
    private View timeSelector;
    /**
     * Held as "yyyy-MM-dd HH:mm" text. It starts five minutes ahead of the moment the view is
     * built, the picker replaces it, and it is sent as-is.
     */
    private String startTime;
    private String mProcessId;

    public OrderDialog(Context context, String userId, String processId) {
        // Animation and right gravity are set on the window before the first show, so the panel
        // slides in from the right edge.
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.mMemberId = userId;
        this.mProcessId = processId;
        getWindow().setWindowAnimations(R.style.order_side_dialog);
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cosmetology_order_dialog);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applied on every start: a fixed width from a dimension resource and full height, giving
        // a side strip rather than a centred dialog.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }


    private void initView() {
        order_recycleview = (RecyclerView) findViewById(R.id.order_recycleview);
        order_all_value = (TextView) findViewById(R.id.order_all_value);
        order_submit = (TextView) findViewById(R.id.order_submit);
        timeSelector = findViewById(R.id.start_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        order_recycleview.setLayoutManager(new LinearLayoutManager(context));
        order_recycleview.setAdapter(mAdapter = new OrderListAdapter(context, itemEntityList, mMemberId));
        // Bus registration follows visibility. The dialog registers on show and unregisters on
        // dismiss, so events that arrive while it is hidden do not recompute anything.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBusHelper.unregister(OrderDialog.this);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventBusHelper.register(OrderDialog.this);
            }
        });

        order_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                requestOrder();
            }
        });

        pageStatusHelper = new PageStatusHelper(context);
        pageStatusHelper.bindView(order_recycleview);
        // Starts in the empty state. On the first show(List), items are copied before onCreate
        // runs, so the recompute below switches to content when items were passed.
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
        calcuteSumPrice();

        Calendar calendar = Calendar.getInstance();
        // For example, at 14:58 the default start time shown is 15:03.
        calendar.add(Calendar.MINUTE, 5);
        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", calendar.getTime());
        tv_time.setText(startTime);
        timeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows times from now up to twenty years ahead.
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.add(Calendar.YEAR, 20);
                // The picker opens at the time currently shown, so reopening it starts from the
                // last choice.
                String tvtime = tv_time.getText().toString();
                new TimeSelectorHelper.Builder(getContext())
                        .setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String selTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", date);
                                tv_time.setText(selTime);
                                startTime = selTime;
                            }
                        })
                        .setStartDate(Calendar.getInstance())
                        .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tvtime, "yyyy-MM-dd HH:mm"))
                        .setMode(TimeSelectorHelper.MODE.YMDHM)
                        .setEndDate(endCalendar)
                        .build()
                        .showDialog();
            }
        });

    }

    /**
     * A null list keeps the previous items but still recomputes and shows the dialog. mAdapter is
     * still null before the first show, because onCreate has not run yet.
     */
    public void show(List<ProjectItemEntity> itemEntityList) {
        if (itemEntityList != null) {
            this.itemEntityList.clear();
            this.itemEntityList.addAll(itemEntityList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        calcuteSumPrice();
        show();
    }

    /**
     * Also receives the CheckEvents this dialog posts from clearOperateCart. With the default
     * thread mode it runs on whichever thread posted the event.
     */
    @Subscribe
    public void delete(CheckEvent event) {
        calcuteSumPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String s) {
        // Only the exact string "change" triggers a recompute; any other String event is ignored.
        if (s.equals("change")) {
            calcuteSumPrice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangePrice(OperateEvent event) {
        calcuteSumPrice();
    }

    /**
     * Example: two items priced 100 and 80, with changePrice 90 and 80, give sum 170 and oldPrice
     * 180, and the label reads 合计:¥ plus twoDecimal(170). The view checks are needed because
     * show(List) can call this before onCreate has created the views.
     */
    private void calcuteSumPrice() {
        sum = 0;
        oldPrice = 0;
        if (itemEntityList != null && itemEntityList.size() > 0) {
            for (ProjectItemEntity itemEntity : itemEntityList) {
                sum += itemEntity.changePrice;
                oldPrice += itemEntity.price;
            }
            if (pageStatusHelper != null) {
                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
            }
        } else {
            if (pageStatusHelper != null) {
                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
            }
        }
        if (order_all_value != null) {
            order_all_value.setText("合计:¥" + StringUtils.twoDecimal(sum));
        }
    }


    /**
     * 提交订单
     */
    private void requestOrder() {
        // Returns before the progress indicator appears, so nothing needs dismissing on this path.
        if (itemEntityList == null || itemEntityList.size() == 0) {
            ToastUitl.showShort("还没有下单呢");
            return;
        }
        Progress.show(context);
        List<Treatment> treatmentList = new ArrayList<>();
        for (ProjectItemEntity item : itemEntityList) {
            // Each item becomes one Treatment with quantity fixed at 1. Actual payment comes from
            // changePrice and unit price from price.
            Treatment treatment = new Treatment(item.serviceName, item.serviceId, item.changePrice, 1, item.price);
            treatmentList.add(treatment);
        }

        // Both totals come from the last calcuteSumPrice run rather than being recomputed here.
        ApiParameter<String, Object> add = new ApiParameter<String, Object>()
                .add("shouldPay", StringUtils.twoDecimal(oldPrice))
                .add("remark", "")
                .add("processId", mProcessId)
                .add("actualPay", StringUtils.twoDecimal(sum))
                .add("userId", BaseCommonConstant.getUser().getId())
                .add("memberId", mMemberId)
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("type", 1)
                .add("startTime", startTime)
                .add("treatments", treatmentList);
        HttpManager.buildPostRequest(this, "medical/addTreatmentItems", add)
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        // The progress indicator is dismissed on both success and failure. A
                        // failure leaves the dialog open with its items.
                        Progress.dismiss();
                        // The cart is cleared and its events are posted while the dialog is still
                        // registered. The dismiss that follows then unregisters it.
                        clearOperateCart();
                        ToastUitl.showShort("下单成功");
                        OrderDialog.this.dismiss();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                    }
                });
    }

    private void clearOperateCart() {

        // Finds cart records by member id. Only the first record is used, and its user id selects
        // the stored items to delete.
        List<OperateCart> list = CosmetologyApp.getAppInstance().getOperateCartDao().queryBuilder().where(OperateCartDao.Properties.UserId.eq(mMemberId)).list();
        //清除购物车
        if (list != null && list.size() > 0) {
            OperateCart operateCart = list.get(0);
            // For each stored item: delete it, then post CheckEvent(serviceId, false). A single
            // OperateEvent follows the loop. If no cart record exists, nothing is deleted or
            // posted.
            List<ProjectItemEntity> preList = CosmetologyApp.getAppInstance().getProjectItemEntityDao().queryBuilder().where(ProjectItemEntityDao.Properties.UserId.eq(operateCart.getUserId())).list();
            for (ProjectItemEntity projectItemEntity : preList) {
                projectItemEntity.setUserId(operateCart.getUserId());
                CosmetologyApp.getAppInstance().getProjectItemEntityDao().delete(projectItemEntity);
                //发送事件
                EventBusHelper.post(new CheckEvent(projectItemEntity.serviceId, false));
            }
            EventBusHelper.post(new OperateEvent());
        }
    }

    /**
     * Per-item payload for the "treatments" request field. The constructor stores purchaseId into
     * serviceId and originalPrice into unitPrice.
     */
    class Treatment {

        public Treatment(String purchaseName, int purchaseId, float actualPayment, int purchaseNum, float originalPrice) {
            this.purchaseName = purchaseName;
            this.serviceId = purchaseId;
            this.actualPayment = actualPayment;
            this.purchaseNum = purchaseNum;
            this.unitPrice = originalPrice;
        }

        // 	名称
        public String purchaseName;
        //	服务id
        public int serviceId;
        //    原价(单价)
        public float unitPrice;
        //    数量
        public int purchaseNum;
        //实收
        public float actualPayment;
    }
}
