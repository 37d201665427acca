/*
 * Shows one shop's member order groups as a paged, searchable three-column grid and routes each
 * item's cancel, pay and detail actions to a cancel dialog, payment screens or the consumer bill
 * page. onViewCreated builds the title-bar search field, the page-status views and the list
 * listeners, then starts the first load. refresh() is the single loader: it requests
 * consumeCheckout/getMemberOrderList with the shop, page and optional member-name filter, and
 * keeps the page counter, adapter data and load-more state in step. EventBus events from cancel,
 * payment and account-detail flows only set a flag, and the next onResume reloads page one from
 * it; a close event finishes the host activity.
 */
package com.calratix.smartcitypad.app_order;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
import com.calratix.smartcitypad.config.Extras;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.TitleSetting;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.consumer_bill.BatchCancelOrderEvent;
import com.calratix.smartcitypad.consumer_bill.BatchCancellationDialog;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.newbeautifyact.PayTicarActivity;
import com.calratix.smartcitypad.newbeautifyact.PresellPayActivity;
import com.calratix.smartcitypad.payment_order.PaySuccessEvent;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderSettlementFragment extends AppFragment {

    private XRecyclerViewCompat easyRecyclerView;
    private OrderSettlementAdapter adapter;
    private EditText editText;
    private PageStatusHelper pageStatusHelper;
    /**
     * Next page number to request: reset to 1 by every init load and incremented after each
     * successful load, so a failed load-more retries the same page.
     */
    private int page = 1;
    /**
     * Set by the event subscribers and cleared in onResume after it triggers a reload.
     */
    private boolean refresh;
    /**
     * Stays false until the first onResume, so that first resume does not repeat the load
     * onViewCreated already started.
     */
    private boolean init;

    /**
     * Shop id from the fragment arguments, sent as shopId on list requests; the cancel request
     * takes its shop id from Constant instead.
     */
    private int getShopId() {
        return Extras.getShopId(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_settlement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = mActivity.getWindow();
        // Keeps the soft keyboard hidden when the screen opens, even though the title bar holds an
        // EditText.
        if (window != null) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        registerEvent(true);
        // Runs before the first refresh so editText already exists; if the host is not a
        // FragmentContainerActivity, editText stays null and no load sends a memberName filter.
        updateTitle();

        pageStatusHelper = new PageStatusHelper(mActivity);
        EmptyView emptyView = new EmptyView(mActivity);
        emptyView.setEmptyTxt("暂无内容可以查看哦~");
        emptyView.setImageResource(R.drawable.zanwudingdan2x);
        pageStatusHelper.getBuilder().setEmptyView(emptyView.getRootView());
        emptyView.setImageSize(getResources().getDimensionPixelOffset(R.dimen.z783), getResources().getDimensionPixelOffset(R.dimen.z500));
        // Tapping the error view or the empty view both show the loading status and reload from
        // page one.
        pageStatusHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                clickEmptyView();
            }
        });
        pageStatusHelper.setOnEmptyClickListener(new OnEmptyClickListener() {

            @Override
            public void onEmptyClick(View v) {
                clickEmptyView();
            }
        });

        easyRecyclerView = view.findViewById(R.id.order_settlement_recycler_view);
        // Three-column grid; the adapter fills it from getDatas(), which refresh() appends to.
        easyRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new OrderSettlementAdapter(mActivity);
        easyRecyclerView.setAdapter(adapter);
        adapter.setListener(new OrderSettlementAdapter.OnActionListener() {

            @Override
            public void cancel(OrderSettlementEntity entity, int position) {
                // Only memberId exactly 0 gets the cancel confirmation; any other value, including
                // negative ones, opens that member's consumer bill page.
                if (entity.memberId == 0) {
                    showCancelDialog(entity, position);
                } else {
                    RouteUtils.navToConsumerBillPage(mActivity, entity.memberId);
                }
            }

            @Override
            public void pay(OrderSettlementEntity entity, int position) {
                // A memberId of 0 or below pays the whole group by groupId. A member with one
                // order and order type "0" plus pay type "2" opens presale payment, where parseInt
                // throws if presaleId is not numeric. Other single orders pass presaleId as the
                // payment order id, and members with several orders go to the bill page.
                if (entity.memberId <= 0) {
                    RouteUtils.navToPaymentOrder(mActivity, String.valueOf(entity.groupId), entity.memberId);
                } else {
                    if (entity.orderNum ==1){
                        if (entity.getOrderType().equals("0") && entity.getPayTypes().equals("2") ){
                            PresellPayActivity.open(mActivity,Integer.parseInt(entity.getPresaleId()),entity.memberId);
                        }else {
                            RouteUtils.navToPaymentOrder(mActivity, String.valueOf(entity.getPresaleId()), entity.memberId);
                        }
                    }else {
                        RouteUtils.navToConsumerBillPage(mActivity, entity.memberId);
                    }
                }
            }

            @Override
            public void toSeeDetail(OrderSettlementEntity entity, int position) {
                // Same memberId split as pay: the group's payment order for 0 or below, the
                // member's bill page otherwise.
                if (entity.memberId <= 0) {
                    RouteUtils.navToPaymentOrder(mActivity, String.valueOf(entity.groupId), entity.memberId);
                } else {
                    RouteUtils.navToConsumerBillPage(mActivity, entity.memberId);
                }

            }
        });
        easyRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page one and load-more fetches the next page; neither
                // shows the progress dialog because the list shows its own indicator.
                refresh(true, false);
            }

            @Override
            public void onLoadMore() {
                refresh(false, false);
            }
        });
        pageStatusHelper.bindView(easyRecyclerView);
        // Loading status is shown until the first response switches it to content, empty or error.
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        refresh(true, false);
    }

    private void showCancelDialog(final OrderSettlementEntity entity, final int position) {
        // The order is cancelled only if the user confirms in this dialog.
        BatchCancellationDialog cancelDialog = BatchCancellationDialog.newInstance("确定取消订单?");
        cancelDialog.setListenerAndShow(mActivity, new BatchCancellationDialog.OnBatchCancelListener() {

            @Override
            public void cancelBatch() {
                cancelWithId(entity, position);
            }
        }, cancelDialog);
    }

    /**
     * Sends the group's groupId as ids, with the shop, merchant and operator taken from Constant.
     * On success it reloads page one with a progress dialog. On failure it only dismisses the
     * dialog and shows the message, leaving the list as it was.
     */
    private void cancelWithId(OrderSettlementEntity entity, int position) {
        Progress.show(mActivity);
        ApiParameter parameter = new ApiParameter<>().add("ids", "" + entity.groupId)
                .add("shopId", "" + Constant.getShopInfo().getId())
                .add("merchantId", "" + Constant.getUser().getMerchantId())
                .add("operator", Constant.getUser().getUsername())
                .add("operatorId", "" + Constant.getUser().getId());
        runHttp("consumeCheckout/cancellationOfOrder", parameter).execute(new SubscriberNetCallBack<Object>() {

            @Override
            protected void onSuccess(Object response, int id) {
                // This fragment also subscribes to BatchCancelOrderEvent, so besides the immediate
                // reload below, the refresh flag is set and the next onResume reloads page one
                // again.
                EventBus.getDefault().post(new BatchCancelOrderEvent());
                Progress.dismiss();
                showToast("取消成功!");
                refresh(true, true);
            }

            @Override
            protected void onFailure(String errMessage) {
                Progress.dismiss();
                showToast(errMessage);
            }
        });
    }

    private void registerEvent(boolean isRegistered) {
        if (isRegistered) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so no subscriber method runs against a destroyed view.
        registerEvent(false);
        super.onDestroyView();
    }

    private void clickEmptyView() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        refresh(true, false);
    }

    private void showEmptyView() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
    }

    /**
     * init true starts again at page one and re-enables load-more; init false requests the current
     * page. Example: if Constant.pageSize is 20 and page one returns 20 rows, page becomes 2 and
     * load-more stays on; if page two then returns 7 rows, they are appended and load-more turns
     * off.
     */
    private void refresh(final boolean init, final boolean showProgress) {
        if (init) {
            page = 1;
            easyRecyclerView.setLoadingMoreEnabled(true);
        }

        ApiParameter parameter = new ApiParameter<>().add("shopId", getShopId())
                .add("page", page)
                .add("rows", Constant.pageSize);
        if (editText != null) {
            String memberName = editText.getText().toString().trim();
            // The trimmed search text is sent only when non-empty, so a blank field loads the
            // unfiltered list.
            if (!TextUtils.isEmpty(memberName)) parameter.add("memberName", memberName);
        }
        if (showProgress) Progress.show(mActivity);
        runHttp("consumeCheckout/getMemberOrderList", parameter).execute(new SubscriberNetCallBack<ArrayList<OrderSettlementEntity>>() {

            @Override
            protected void onSuccess(ArrayList<OrderSettlementEntity> response, int id) {
                // A null body is treated as an empty page, so the code below can use size()
                // safely.
                if (response == null) {
                    response = new ArrayList<>();
                }
                // A single district member with one order goes straight to payment
                if (response.size() == 1 && response.get(0).orderNum == 1
                        && response.get(0).isBusidistrictMember==1){
                    PayTicarActivity.Open(getActivity(),response.get(0).getPresaleId(),
                            response.get(0).memberId,response.get(0).districtMemberId);
                    if (showProgress) Progress.dismiss();
                    mActivity.finish();
                   return;
                }

                if (init) {
                    // Old rows are cleared only once the response arrives, so the previous list
                    // stays visible while a reload is running.
                    adapter.getDatas().clear();
                    easyRecyclerView.refreshComplete();
                    if (CheckNull.isEmpty(response)) {
                        showEmptyView();
                    } else {
                        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    }
                } else {
                    easyRecyclerView.loadMoreComplete();
                }
                // A page shorter than pageSize is taken as the last page, so load-more is switched
                // off until the next init load.
                if (response.size() < Constant.pageSize) {
                    easyRecyclerView.setLoadingMoreEnabled(false);
                }
                adapter.getDatas().addAll(response);
                adapter.notifyDataSetChanged();
                // Advanced even when a load-more returns no rows; the shorter-than-pageSize check
                // has already disabled further loading.
                page++;
                if (showProgress) Progress.dismiss();
            }

            @Override
            protected void onFailure(String errMessage) {
                // Only a failed init load switches to the error status. A failed load-more keeps
                // the list already shown.
                if (init) pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                // page is left unchanged, so the next load-more asks for the same page again.
                if (showProgress) Progress.dismiss();
                if (init) {
                    easyRecyclerView.refreshComplete();
                } else {
                    easyRecyclerView.loadMoreComplete();
                }
                showToast(errMessage);
            }
        });
    }

    /**
     * Builds the title-bar right view only when hosted by FragmentContainerActivity: a fixed-size
     * search field followed by a search button, in a horizontal row vertically centred in the
     * title bar.
     */
    private void updateTitle() {
        if (mActivity instanceof FragmentContainerActivity) {
            TitleSetting ts = ((FragmentContainerActivity) mActivity).getTitleSetting();
            ts.setTitle("订单结算");
            LinearLayout ll = new LinearLayout(mActivity);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.z60));
            flp.gravity = Gravity.CENTER_VERTICAL;
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(flp);

            {
                editText = new EditText(mActivity);
                int padding = getResources().getDimensionPixelOffset(R.dimen.z16);
                editText.setPadding(padding, 0, padding, 0);
                editText.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.z650), getResources().getDimensionPixelOffset(R.dimen.z60)));
                editText.setSingleLine();
                editText.setMaxLines(1);
                Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.search);
                if (drawable != null) {
                    editText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.z22));
                    drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.z33), getResources().getDimensionPixelOffset(R.dimen.z33));
                    editText.setCompoundDrawables(drawable, null, null, null);
                }
                editText.setBackgroundResource(R.drawable.bg_order_settlement_edt_search);
                editText.setHighlightColor(Color.parseColor("#C8C9C9"));
                editText.setTextColor(Color.parseColor("#333333"));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.z28));
                editText.setHint("输入会员姓名或手机号");
                editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Search runs on the search action or an Enter key press, which is consumed so the
                        // framework does not follow the action with an Enter key that searches again.
                        // Returning false leaves other actions unconsumed for default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            refresh(true, true);
                            return true;
                        }
                        return false;
                    }
                });
                // Typing only reloads once the field becomes empty or whitespace-only, bringing
                // back the full list; non-empty text waits for the search action or the button.
                editText.addTextChangedListener(new TextWatcherCompat() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (TextUtils.isEmpty(s.toString().trim())) refresh(true, true);
                    }
                });
                ll.addView(editText);
            }

            {
                SupportTextView textView = new SupportTextView(mActivity);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.z17);
                llp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.z43);
                llp.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(llp);
                textView.setText("搜索");
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.z28));
                // The button runs the same page-one reload, with a progress dialog, as the
                // keyboard search action.
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        refresh(true, true);
                    }
                });
                ll.addView(textView);
            }

            // Replaces the title bar's right-hand view with the search row.
            ts.setRightView(ll);
        }
    }

    /**
     * The cancel, payment and account-detail subscribers only set the flag, so the reload is
     * deferred to when this screen is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelOrder(BatchCancelOrderEvent batchCancelOrderEvent) {
        refresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a payment screen posts PaySuccessEvent; when the user returns, onResume sees
        // init and refresh both true, reloads page one once and clears the flag.
        if (init && refresh) {
            refresh(true, true);
            refresh = false;
        }
        init = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent paySuccessEvent) {
        refresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDetail(AccountDetailEvent accountDetailEvent) {
        refresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSelf(CloasePageEvent cloasePageEvent) {
        mActivity.finish();
    }
}
