/*
 * Shows a member's unsettled presale orders in a three-column grid, lets the user pick orders,
 * totals the picked amounts, and sends the picked orders on to payment or cancellation. loadData
 * fetches the list and clears every choice. The adapter's change callback then keeps the total and
 * the select-all icon in step with the rows. The pay button checks that all picked orders share
 * one sub-account and one member-card flag before choosing a payment screen. Both cancel requests
 * drop rows locally only after the server succeeds. Pay and account events only set a flag, which
 * the next onResume after the first turns into a reload.
 */
package com.calratix.smartcitypad.consumer_bill;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galdara.commonbase.widget.pagestatus.OnEmptyClickListener;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.CheckNull;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.CloasePageEvent;
import com.calratix.smartcitypad.config.EmptyView;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.TitleSetting;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.ChangeCountEvent;
import com.calratix.smartcitypad.newbeautifyact.PayTicarActivity;
import com.calratix.smartcitypad.newbeautifyact.PresellPayActivity;
import com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog;
import com.calratix.smartcitypad.payment_order.NavToOrderListEvent;
import com.calratix.smartcitypad.payment_order.PaySuccessEvent;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消费账单Fragment
 */
public class ConsumerBillFragment extends AppFragment {
    private NewConsumerBillAdapter adapter;
    private FragmentContainerActivity containerActivity;
    /**
     * Only created when the host is a FragmentContainerActivity, so every use checks it for null.
     */
    private SupportTextView batchCancelTxt;
    private XRecyclerViewCompat easyRecyclerView;
    private TextView amountTxt;
    private ImageView selectAllImg;
    private PageStatusHelper helper;
    private RelativeLayout bottomView;
    /**
     * Set by the pay-success and account-detail subscribers and cleared in onResume once the
     * reload has started.
     */
    private boolean refresh;
    /**
     * Stays false through the first onResume, so the resume that follows onViewCreated does not
     * load the list a second time.
     */
    private boolean init;   //fragment初始化的标识

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consumer_bill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        easyRecyclerView = view.findViewById(R.id.consumer_bill_recycler_view_container);
        amountTxt = view.findViewById(R.id.consumer_bill_txt_amount);
        bottomView = view.findViewById(R.id.consumer_bill_rl_bottom);
        selectAllImg = view.findViewById(R.id.consumer_bill_img_select_all);

        // The whole list comes from one request, so pull-to-refresh and load-more are off.
        easyRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        easyRecyclerView.setPullRefreshEnabled(false);
        easyRecyclerView.setLoadingMoreEnabled(false);

        adapter = new NewConsumerBillAdapter(mActivity);
        adapter.setListener(new NewConsumerBillAdapter.OnSelectChangeListener() {
            @Override
            public void change() {
                // A row's choice changed: the total is recomputed first, then the select-all icon
                // is set from whether every selectable order is now chosen.
                calculationPrice();
                setImageState(selectAll());

            }

            @Override
            public void toPresellPay(int presellId) {
                PresellPayActivity.open(mActivity, presellId, getMemberId());
            }

            @Override
            public void cancelOrder(int position, PresaleEntity.PresaleListEntity entity) {
                // The single order is cancelled only from the dialog's confirm callback; closing
                // the dialog leaves it untouched.
                SureToCancleDialog toCancleDialog = new SureToCancleDialog(getActivity(), 2);
                toCancleDialog.show();
                toCancleDialog.setCallBack(new SureToCancleDialog.callBack() {
                    @Override
                    public void toCancle() {
                        removeOrder(position, entity);
                    }
                });
            }
        });
        easyRecyclerView.setAdapter(adapter);
        helper = new PageStatusHelper(mActivity);
        EmptyView view1 = new EmptyView(mActivity);
        view1.setEmptyTxt("暂无内容可以查看哦~");
        view1.setImageResource(R.drawable.zanwudingdan2x);
        helper.getBuilder().setEmptyView(view1.getRootView());
        view1.setImageSize(getResources().getDimensionPixelOffset(R.dimen.z783), getResources().getDimensionPixelOffset(R.dimen.z500));
        helper.bindView(easyRecyclerView);
        // The page status already shows loading, so this first load runs without the progress
        // dialog.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        loadData(false);
        // EventBus registration happens here and is undone in onDestroyView, giving one
        // registration per view lifetime.
        initListener(view);
    }

    /**
     * 初始化点击事件
     */
    private void initListener(View view) {
        EventBus.getDefault().register(this);
        helper.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View v) {
                // Retrying from the empty or error page shows the loading status again and runs
                // the same load as the first one.
                helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
                loadData(false);
            }
        });
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
                loadData(false);
            }
        });
        view.findViewById(R.id.consumer_bill_ll_select_all_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState();
            }
        });
        view.findViewById(R.id.consumer_bill_txt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToPay();
            }
        });
    }

    /**
     * Flips the select-all state and pushes it to every selectable order. Choices are written
     * before calculationPrice runs, so the total reflects them. For example, if the icon was
     * unselected, every order with a non-zero orderType becomes chosen.
     */
    private void changeState() {
        selectAllImg.setSelected(!selectAllImg.isSelected());
        boolean imageState = selectAllImg.isSelected();
        setImageState(imageState);
        setOrderChoseState(imageState);
        calculationPrice();

    }

    /**
     * Checks run in this order: the list is not empty, at least one order is picked, all picked
     * orders share a sub-account, and all share the member-card flag. For example, orders on
     * sub-accounts 5 and 7 stop at the sub-account toast and nothing opens.
     */
    private void navToPay() {
        boolean empty = CheckNull.isEmpty(adapter.getDatas());
        if (empty) {
            return;
        }
        List<PresaleEntity.PresaleListEntity> selectEntity = getSelectedOrders();
        if (CheckNull.isEmpty(selectEntity)) {
            showToast("请选择订单!");
            return;
        }
        boolean sameSubAccountId = sameSubAccountId(selectEntity.get(0).subaccountId, selectEntity);
        if (!sameSubAccountId) {
            showToast("同一个消费账户的订单才可以合并支付!");
            return;
        }
        boolean sameBusidistrictMember=sameBusidistrictMember(selectEntity.get (0).isBusidistrictMember,selectEntity );
        if (!sameBusidistrictMember){
            showToast("不同会员卡，不能合并支付!");
            return;
        }

        // The checks above guarantee that every picked order shares the first one's flag, so the
        // first order picks the screen. A flag of 1 opens the card payment with that order's
        // district member id; any other value takes the payment-order route with its businessId.
        if (selectEntity.get (0).isBusidistrictMember==1) {
            PayTicarActivity.Open(mActivity, assembleIds(selectEntity), getMemberId(), selectEntity.get(0).getDistrictMemberId());
        }else{
            RouteUtils.navToPaymentOrdernew(mActivity, assembleIds(selectEntity), getMemberId(), selectEntity.get(0).businessId);

        }

    }

    /**
     * Joins the order ids with commas and no trailing comma. For example, ids 12, 15 and 20 give
     * "12,15,20"; an empty list gives an empty string.
     */
    private String assembleIds(List<PresaleEntity.PresaleListEntity> selectEntity) {
        StringBuilder sb = new StringBuilder();
        int size = selectEntity.size();
        for (int i = 0; i < selectEntity.size(); i++) {

            sb.append(selectEntity.get(i).id);
            if (i < size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Each entry is compared with the first one's value, including the first itself. An empty list
     * counts as matching.
     */
    private boolean sameSubAccountId(int subAccountId, List<PresaleEntity.PresaleListEntity> selectEntity) {
        boolean sameId = true;
        for (PresaleEntity.PresaleListEntity entity : selectEntity) {
            if (subAccountId != entity.subaccountId) {
                sameId = false;
                break;
            }
        }
        return sameId;
    }
    /**
     * Same scan as sameSubAccountId, applied to the isBusidistrictMember flag.
     */
    private boolean sameBusidistrictMember(int isBusidistrictMember, List<PresaleEntity.PresaleListEntity> selectEntity) {
        boolean sameId = true;
        for (PresaleEntity.PresaleListEntity entity : selectEntity) {
            if (isBusidistrictMember != entity.isBusidistrictMember) {
                sameId = false;
                break;
            }
        }
        return sameId;
    }

    /**
     * 获取选中的订单
     */
    private List<PresaleEntity.PresaleListEntity> getSelectedOrders() {
        List<PresaleEntity.PresaleListEntity> selectEntity = new ArrayList<>();
        for (PresaleEntity.PresaleListEntity entity : adapter.getDatas()) {
            if (entity.getOrderType() != 0) {
                if (entity.chose) {
                    selectEntity.add(entity);
                }
            }
        }
        return selectEntity;
    }

    /**
     * 设置订单选择状态
     */
    private void setOrderChoseState(boolean chose) {
        List<PresaleEntity.PresaleListEntity> datas = adapter.getDatas();
        if (!CheckNull.isEmpty(datas)) {
            for (PresaleEntity.PresaleListEntity entity : datas) {
                if (entity.getOrderType() != 0) {
                    entity.chose = chose;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置全选图标
     */
    private void setImageState(boolean chose) {
        int imageResource = chose ? R.drawable.bg_consumer_bill_xuanzhong : R.drawable.bg_consumer_bill_wei;
        selectAllImg.setImageResource(imageResource);
        selectAllImg.setSelected(chose);
    }

    /**
     * 计算总价
     */
    private void calculationPrice() {
        List<PresaleEntity.PresaleListEntity> datas = adapter.getDatas();
        boolean empty = CheckNull.isEmpty(datas);
        double amount = 0;
        if (!empty) {
            for (PresaleEntity.PresaleListEntity entity : datas) {
                if (entity.chose) {
                    amount += entity.actualPay;
                }
            }
        }
        amountTxt.setText("¥" + MathHelper.decimalFormat(amount));
    }

    /**
     * 判断是否全部选中
     */
    private boolean selectAll() {
        List<PresaleEntity.PresaleListEntity> datas = adapter.getDatas();
        if (!CheckNull.isEmpty(datas)) {
            for (PresaleEntity.PresaleListEntity entity : datas) {
                if (entity.getOrderType() != 0 && !entity.chose) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Cancels one order by its id. On success it posts BatchCancelOrderEvent and ChangeCountEvent
     * and updates the list, icon, total and empty page. On failure it only dismisses the progress
     * dialog and shows the server message.
     */
    private void removeOrder(int position, PresaleEntity.PresaleListEntity presaleListEntity) {
        Progress.show(mActivity);
        runHttp("consumeCheckout/cancellationOfOrder", new ApiParameter<>().add("ids", String.valueOf(presaleListEntity.id))
                .add("shopId", Constant.getShopInfo().getId() + "")
                .add("merchantId", Constant.getUser().getMerchantId() + "")
                .add("operator", Constant.getUser().getUsername())
                .add("operatorId", Constant.getUser().getId() + "")).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object o, int id) {
                EventBus.getDefault().post(new BatchCancelOrderEvent());
                Progress.dismiss();
                showToast("取消成功!");
                // The entry is found by indexOf on the entity itself. An index of -1 leaves the
                // list unchanged.
                int index = adapter.getDatas().indexOf(presaleListEntity);
                if (index >= 0) {
                    adapter.getDatas().remove(index);
                }
                adapter.notifyItemRemoved(position);
                setImageState(selectAll());
                calculationPrice();
                if (CheckNull.isEmpty(adapter.getDatas())) {
                    showEmptyView();
                }
                EventBus.getDefault().post(new ChangeCountEvent());

                //如果列表数据不存在
                if ( adapter.getDatas().size()==0&& mActivity instanceof FragmentContainerActivity) {
                    mActivity.finish ();
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                showToast(msg);
            }
        });
    }

    private void showEmptyView() {
        helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
        bottomView.setVisibility(View.INVISIBLE);
        if (batchCancelTxt != null) {
            batchCancelTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns -1 when there are no arguments. Bundle.getInt gives 0 when the arguments exist but
     * lack the key.
     */
    private int getMemberId() {
        Bundle arguments = getArguments();
        return arguments == null ? -1 : arguments.getInt("member_id");
    }

    /**
     * The dialog flag decides whether the progress dialog is shown and dismissed. The first load
     * and the retries pass false; the reload from onResume passes true.
     */
    private void loadData(boolean dialog) {
        if (dialog) {
            Progress.show(mActivity);
        }
        runHttp("consumeCheckout/unSettedpresaleList", new ApiParameter<>().add("memberId", getMemberId())
                .add("merchantId", Constant.getUser().getMerchantId())
                .add("shopId", Constant.getShopInfo().getId())).execute(new SubscriberNetCallBack<PresaleEntity>() {
            @Override
            protected void onSuccess(PresaleEntity presaleEntity, int id) {
                if (dialog) {
                    Progress.dismiss();
                }
                // No orders: the empty page is shown and the bottom bar and batch-cancel button
                // are hidden.
                if (CheckNull.isEmpty(presaleEntity.presaleList)) {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                    showEmptyView();
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                    if (batchCancelTxt != null) {
                        batchCancelTxt.setVisibility(View.VISIBLE);
                    }
                    helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    // Replaces the rows instead of appending. setDefaultState then clears every
                    // choice, so any reload drops earlier picks and resets the total.
                    adapter.getDatas().clear();
                    adapter.getDatas().addAll(presaleEntity.presaleList);
                    adapter.notifyDataSetChanged();
                    setDefaultState();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (dialog) {
                    Progress.dismiss();
                }
                helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                showToast(msg);
            }
        });
    }

    /**
     * Clears the icon and all selectable rows, then writes the zero total directly instead of
     * recomputing it.
     */
    private void setDefaultState() {
        setImageState(false);
        setOrderChoseState(false);
        amountTxt.setText("¥0.00");
    }

    /**
     * Sets the title and builds the batch-cancel button only when hosted by
     * FragmentContainerActivity. The button starts invisible and is shown once a load returns
     * orders. A click needs at least one picked order, then a confirmation dialog, then
     * removeAllOrder.
     */
    private void updateTitle() {
        if (mActivity instanceof FragmentContainerActivity) {
            containerActivity = (FragmentContainerActivity) mActivity;
            TitleSetting titleSetting = containerActivity.getTitleSetting();
            titleSetting.setTitle("消费账单");
            batchCancelTxt = new SupportTextView(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.z170), getResources().getDimensionPixelOffset(R.dimen.z60));
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.z41);
            params.gravity = Gravity.CENTER_VERTICAL;
            batchCancelTxt.setLayoutParams(params);
            batchCancelTxt.setGravity(Gravity.CENTER);
            batchCancelTxt.setVisibility(View.INVISIBLE);
            batchCancelTxt.setBackgroundResource(R.drawable.bg_consumer_txt_bacth_cancel);
            batchCancelTxt.setText("批量取消");
            batchCancelTxt.setTextColor(Color.parseColor("#7781BB"));
            batchCancelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.z28));
            titleSetting.setRightView(batchCancelTxt);
            batchCancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean empty = CheckNull.isEmpty(getSelectedOrders());
                    if (empty) {
                        showToast("请选择订单!");
                        return;
                    }
                    final BatchCancellationDialog batchCancel = BatchCancellationDialog.newInstance();
                    batchCancel.setListenerAndShow(mActivity, new BatchCancellationDialog.OnBatchCancelListener() {
                        @Override
                        public void cancelBatch() {
                            removeAllOrder();
                        }
                    }, batchCancel);

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down; this pairs with the register call in
        // initListener.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 取消选中的订单
     */
    private void removeAllOrder() {
        Progress.show(mActivity);
        runHttp("consumeCheckout/cancellationOfOrder", new ApiParameter<>().add("ids", assembleIds(getSelectedOrders()))
                .add("shopId", Constant.getShopInfo().getId() + "")
                .add("merchantId", Constant.getUser().getMerchantId() + "")
                .add("operator", Constant.getUser().getUsername())
                .add("operatorId", Constant.getUser().getId() + "")).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object o, int id) {
                EventBus.getDefault().post(new BatchCancelOrderEvent());
                Progress.dismiss();
                showToast("取消成功!");
                List<PresaleEntity.PresaleListEntity> data = adapter.getDatas();
                // Removing through the iterator lets rows be dropped while the list is being
                // walked, without a ConcurrentModificationException.
                Iterator<PresaleEntity.PresaleListEntity> iterator = data.iterator();
                while (iterator.hasNext()) {
                    PresaleEntity.PresaleListEntity next = iterator.next();
                    if (next.chose) {
                        iterator.remove();
                    }
                }
                // An empty list gets the empty page; otherwise the select-all icon is recomputed
                // from the rows that remain.
                if (CheckNull.isEmpty(data)) {
                    showEmptyView();
                } else {
                    setImageState(selectAll());
                }
                adapter.notifyDataSetChanged();
                calculationPrice();

                //如果列表数据不存在
                if ( adapter.getDatas().size()==0&& mActivity instanceof FragmentContainerActivity) {
                    mActivity.finish ();
                }

            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                showToast(msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets init. A later resume reloads with the progress dialog if an
        // event set refresh in the meantime, then clears the flag.
        if (init && refresh) {
            loadData(true);
            refresh = false;
        }
        init = true;
    }

    /**
     * The reload is deferred to the next onResume rather than run while another screen is in
     * front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent paySuccessEvent) {
        refresh = true;
    }

    /**
     * Any NavToOrderListEvent closes the host activity, whatever screen it holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSelf(NavToOrderListEvent navToOrderListEvent) {
        mActivity.finish ();
    }

    /**
     * An AccountDetailEvent marks the list for reload on the next resume, the same as a pay
     * success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDetail(AccountDetailEvent paySuccessEvent) {
        refresh = true;
    }

    /**
     * Any CloasePageEvent closes the host activity as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSelf(CloasePageEvent closePageEvent) {
        mActivity.finish ();
    }
}
