/*
 * Shows the current merchant's discount goods in a paged list that grows as the user scrolls, plus
 * a line of text with the record total and page count. Once the view exists, findView binds the
 * widgets and initView wires the list, adapter and load-more listener. The list field is shared
 * with the adapter, and the page field is shared between the load-more listener and the request
 * callbacks: the listener advances it, a failed request steps it back, and page 1 replaces the
 * list instead of appending to it.
 */
package com.calratix.smartcitypad.newmarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.Result;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.entity.NewMarketApplyDiscountGoodsEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketApplyDiscountGoodsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewMarketApplyDiscountGoodsFragment extends BaseFragment {
    private XRecyclerViewCompat rv_list;
    private NewMarketApplyDiscountGoodsAdapter adapter;
    private TextView tv_page_info;
    /**
     * The adapter holds this same list object, so rows are changed here in place and the adapter
     * is then told to redraw.
     */
    private ArrayList<NewMarketApplyDiscountGoodsEntity> list = new ArrayList<>();
    /**
     * The 1-based page number sent as pageNo; a request always asks for whatever page this holds
     * when it is sent.
     */
    private int page = 1;

    public NewMarketApplyDiscountGoodsFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_market_apply_discount_goods, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        initView();
    }

    private void findView(View view) {
        tv_page_info = view.findViewById(R.id.tv_page_info);
        rv_list = view.findViewById(R.id.rv_list);
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off, so load-more is the only thing that moves the page, and
        // onRefresh stays empty.
        rv_list.setPullRefreshEnabled(false);
        rv_list.setLoadingMoreEnabled(true);
        rv_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request so that it asks for the next page;
                // load-more always passes an empty goods name.
                page++;
                getDiscountGoodsPage("");
            }
        });
        adapter = new NewMarketApplyDiscountGoodsAdapter(getContext(), list);
        rv_list.setAdapter(adapter);
    }

    /**
     * Sends the merchant id, goods-name filter, page size 10 and current page; the callbacks below
     * merge the result into the list and update the footer and page text.
     */
    public void getDiscountGoodsPage(String search) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        map.put("goodsName", search);
        map.put("pageSize", 10);
        map.put("pageNo", page);
        HttpManager.buildPostRequest("shopshow/goodsdiscount/getDiscountGoodsPage", "shopshow/goodsdiscount/getDiscountGoodsPage", map)
                .execute(new SubscriberNetCallBack<ArrayList<NewMarketApplyDiscountGoodsEntity>>() {
                    @Override
                    protected void onSuccess(ArrayList<NewMarketApplyDiscountGoodsEntity> data, int id) {
                        // Page 1 replaces the rows instead of appending, so reloading from the
                        // first page does not duplicate them.
                        if (page == 1) {
                            list.clear();
                        }

                        if (data != null && data.size() > 0) {
                            list.addAll(data);
                        }
                        // A short page means the end was reached: 7 rows stops load-more, but
                        // exactly 10 rows leaves it on, and the next page returning 0 rows stops
                        // it then.
                        if (data == null || data.size() < 10) {
                            rv_list.setNoMore(true);
                        }
                        // Ends the footer's loading state on success as well as on failure, so a
                        // later scroll can trigger load-more again.
                        rv_list.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUitl.showShort(errorMessage);
                        // Undoes the increment so that the next scroll asks for the same page
                        // again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        rv_list.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(Result<ArrayList<NewMarketApplyDiscountGoodsEntity>> response, int id) {
                        super.onResponse(response, id);
                        // The page count is total divided by 10, rounded up: total 23 gives 2 + 1
                        // = 3 pages, and total 20 gives exactly 2.
                        tv_page_info.setText("共" + response.total + "条记录，已展示" + page + "-" + ((response.total % 10) > 0 ? (response.total / 10 + 1) : (response.total / 10)) + "页");
                    }
                });
    }

}
