/*
 * Shows the outcome of a paid order. onCreateView inflates the layout, and onViewCreated sets the
 * title and builds a RecyclerView whose adapter is wrapped with a header and a footer view, then
 * calls loadData. loadData puts the page-status helper in its loading state and sends the order id
 * from the fragment arguments to consumeAccountInfo. On success it shows the content and passes
 * the PaySuccessEntity to both the header and the footer. On failure it shows a toast and the
 * error state, and tapping that state calls loadData again, so a failed request can be retried.
 */
package com.calratix.smartcitypad.pay_success;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.FragmentContainerActivity;

import java.util.ArrayList;

/**
 * 支付成功
 * */
public class PaySuccessFragment extends AppFragment {

    /**
     * Argument key under which the caller stores the order id as an int; getOrderId reads it back
     * with getInt.
     */
    public static final String ORDER_ID = "ORDER_ID";
    private RecyclerView recyclerView;
    private PaySuccessHeadView headView;
    private PaySuccessFooterView footerView;
    private PageStatusHelper helper;
    private GoodsItemAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        // The helper is bound to the list so its loading, content and error states cover or reveal
        // it; it must exist before loadData runs, because loadData uses it first.
        helper = new PageStatusHelper(mActivity);
        recyclerView = view.findViewById(R.id.pay_success_left_container);
        helper.bindView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new GoodsItemAdapter(mActivity);
        // Wrapping puts fixed header and footer rows above and below the adapter's items in one
        // scrolling list; the RecyclerView gets the wrapper, not the inner adapter.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper<>(adapter);
        headView = new PaySuccessHeadView(mActivity);
        wrapper.addHeaderView(headView.getRootView());
        footerView = new PaySuccessFooterView(mActivity);
        wrapper.addFootView(footerView.getRootView());
        recyclerView.setAdapter(wrapper);

        // Retry path: a click on the error state repeats the whole request, including the switch
        // to the loading state.
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                loadData();
            }
        });
        // headView and footerView are created above this call, so the success callback always has
        // both views to bind.
        loadData();
    }

    private int getOrderId(){
        // Bundle.getInt returns 0 when the key is absent, so a missing argument sends consumeId 0
        // instead of failing here.
        return getArguments().getInt(ORDER_ID);
    }

    private void loadData() {
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);

        // The order id is sent as the consumeId parameter, and the response is parsed into a
        // PaySuccessEntity.
        runHttp("consumeCheckout/consumeAccountInfo",
                new ApiParameter<>().add("consumeId", getOrderId()))
                .execute(new SubscriberNetCallBack<PaySuccessEntity>() {
                    @Override
                    protected void onSuccess(PaySuccessEntity entity, int id) {
                        // The content state is shown, and then the header and the footer both
                        // receive the same entity object.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        headView.bindData(entity);
                        footerView.bindData(entity);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // The server message is shown as a toast, and the error state it switches
                        // to is what makes the retry click available.
                        showToast(message);
                        helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                    }
                });
    }

    private void updateTitle() {
        // The title is set only when the host is a FragmentContainerActivity; any other host keeps
        // its own title.
        if (mActivity instanceof FragmentContainerActivity)
            ((FragmentContainerActivity) mActivity).getTitleSetting().setTitle("支付订单");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pay_success_view, container, false);
    }

    /**
     * Multi-type adapter that starts with an empty list. It registers a goods-row delegate that
     * accepts every item and a package-row delegate that accepts none, so each row it shows uses
     * the goods layout.
     */
    private class GoodsItemAdapter extends MultiItemTypeAdapter<PaySuccessEntity> {
        public GoodsItemAdapter(Context context) {
            super(context, new ArrayList<PaySuccessEntity>());
            addItemViewDelegate(new ItemViewDelegate<PaySuccessEntity>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_pay_success_goods;
                }

                @Override
                public boolean isForViewType(PaySuccessEntity item, int position) {
                    return true;
                }

                @Override
                public void convert(ViewHolder holder, PaySuccessEntity paySuccessEntity, int position) {
                }
            });
            addItemViewDelegate(new ItemViewDelegate<PaySuccessEntity>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_pay_success_package;
                }

                @Override
                public boolean isForViewType(PaySuccessEntity item, int position) {
                    return false;
                }

                @Override
                public void convert(ViewHolder holder, PaySuccessEntity paySuccessEntity, int position) {
                }
            });
        }
    }
}
