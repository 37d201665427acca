/*
 * Shows the goods discount settings in a paged list that loads further pages on scroll, with a
 * line of text showing the record total and page count. When the view is created, findView binds
 * the list and the text, and initView attaches the layout manager, the load-more listener and the
 * adapter. The adapter reads the same list that the request callbacks fill. The page counter links
 * the listener, which raises it, with the callbacks, which reset the list on page 1 and lower the
 * counter when a request fails.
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
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.entity.NewMarketSetDiscountRuleEntity;
import com.calratix.smartcitypad.newmarketadapter.NewMarketSetDiscountRuleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewMarketSetDiscountRuleFragment extends BaseFragment {
    private XRecyclerViewCompat rv_list;
    private NewMarketSetDiscountRuleAdapter adapter;
    private TextView tv_page_info;
    /**
     * Shared by reference with the adapter; the callbacks clear and fill it in place before
     * notifying the adapter.
     */
    private ArrayList<NewMarketSetDiscountRuleEntity> list = new ArrayList<>();
    /**
     * The pageNo sent with each request, 1-based and never below 1.
     */
    private int page = 1;

    public NewMarketSetDiscountRuleFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_market_set_discount_rule, container, false);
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
        // With refresh disabled, scrolling to the end is the only way to load another page.
        rv_list.setPullRefreshEnabled(false);
        rv_list.setLoadingMoreEnabled(true);
        rv_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Raised before the request so that it fetches the page after the one already
                // shown.
                page++;
                getGoodsDiscountSettingList();
            }
        });
        adapter = new NewMarketSetDiscountRuleAdapter(getContext(), list);
        rv_list.setAdapter(adapter);
    }


    /**
     * Sends a fixed merchantId value with page size 10 and the current page, and sends no
     * goods-name filter.
     */
    public void getGoodsDiscountSettingList() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", "11");
        map.put("pageSize", 10);
        map.put("pageNo", page);
        HttpManager.buildPostRequest("shopshow/goodsdiscount/getGoodsDiscountSettingList", "shopshow/goodsdiscount/getGoodsDiscountSettingList", map)
                .execute(new SubscriberNetCallBack<ArrayList<NewMarketSetDiscountRuleEntity>>() {

                    @Override
                    protected void onSuccess(ArrayList<NewMarketSetDiscountRuleEntity> data, int id) {

                        // Loading page 1 discards the earlier rows instead of adding to them.
                        if (page == 1) {
                            list.clear();
                        }

                        if (data != null) {
                            list.addAll(data);
                        }

                        // The end is assumed when a page holds anything other than 10 rows, for
                        // example 6, or when the result is null.
                        if (data == null || data.size() != 10) {
                            rv_list.setNoMore(true);
                        }
                        // Resets the footer on both paths, so load-more can fire again after this
                        // request finishes.
                        rv_list.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUitl.showShort(errorMessage);
                        // Returns to the last page that loaded, so the next scroll asks for the
                        // failed page again.
                        if (page > 1) {
                            page--;
                        }
                        rv_list.loadMoreComplete();
                    }


                    @Override
                    public void onResponse(Result<ArrayList<NewMarketSetDiscountRuleEntity>> response, int id) {
                        super.onResponse(response, id);
                        // The page count rounds the total up to tens: 41 records give 4 + 1 = 5
                        // pages, and 40 give 4.
                        tv_page_info.setText("共" + response.total + "条记录，已展示" + page + "-" + ((response.total % 10) > 0 ? (response.total / 10 + 1) : (response.total / 10)) + "页");
                    }
                });
    }


}
