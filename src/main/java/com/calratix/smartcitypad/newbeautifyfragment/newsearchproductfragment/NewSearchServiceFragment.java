/*
 * Searches a shop's services by a saved search text and shows the matching goods in a four-column
 * grid, with the search history shown as tags. A history tag tap or an EventBus "request" string
 * sets input and resets pageNo to 1. Pull-to-refresh and load-more replay input after 500 ms, with
 * refresh resetting the page and load-more advancing it. ininProductData's callback shows the
 * grid, replaces its contents on page 1, appends on later pages and steps the page back on
 * failure. Every request passes goods type "1" and an empty category.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newsearchproductfragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.SearchTextBeanDao;
import com.calratix.common.entity.SearchTextBean;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewProductForBeautifyBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewGoodsForProductAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.SearchHistotyAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务搜索
 */
public class NewSearchServiceFragment extends BaseCosmetologyFragment implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView ev_shop;

    private FlowTagLayout ev_history;
    private SearchHistotyAdapter newSearchHistoryAdapter;
    private NewGoodsForProductAdapter newGoodsForProductAdapter;
    private LinearLayout ll_no_data;
    private List<SearchTextBean> textBeans;
    private RelativeLayout rl_de, rl;
    /**
     * 1-based page of the current search. It is set to 1 by each new search or refresh,
     * incremented by load-more, and decremented when a later page fails.
     */
    int pageNo = 1;
    int pageSize = 12;

    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    /**
     * Last searched text; refresh and load-more send it again.
     */
    private String input="";
    private SearchTextBeanDao search;
    private List<SearchTextBean> list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_goods, null);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    /**
     * goodsType is passed straight through to the request, and every call in this class passes
     * "1".
     */
    public void ininProductData(int shopId, int merchantId, String categoryId, int pageNo, int pageSize, String searchGoodsName, String goodsType) {
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getGoodsList(shopId, merchantId, categoryId, pageNo, pageSize, searchGoodsName, goodsType).execute(new BeanCallback<NewProductForBeautifyBean>() {
            @Override
            protected void onSuccess(NewProductForBeautifyBean response, int id) {
                Progress.dismiss();
                // The grid is shown up front. An empty first page below hides it again in favour
                // of the no-data view.
                ev_shop.setVisibility(View.VISIBLE);
                rl.setVisibility(View.GONE);
                if (response.getData() != null) {
                    // For page 1 with null data, only the two visibility changes above take
                    // effect, and the adapter keeps its old items.
                    if (response.getData().size() == 0 && pageNo == 1) {
                        newGoodsForProductAdapter.clear();
                        newGoodsForProductAdapter.notifyDataSetChanged();
                        ev_shop.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else if(pageNo==1){
                        ll_no_data.setVisibility(View.GONE);
                        ev_shop.setVisibility(View.VISIBLE);
                        newGoodsForProductAdapter.clear();
                        newGoodsForProductAdapter.addAll(response.getData());
                        newGoodsForProductAdapter.notifyDataSetChanged();
                    }
                }
                // For example, if page 2 returns 12 items, the grid grows to 24. A later page that
                // is empty or null stops load-more.
                if (pageNo > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        newGoodsForProductAdapter.addAll(response.getData());
                        newGoodsForProductAdapter.notifyDataSetChanged();
                    } else {
                        newGoodsForProductAdapter.stopMore();
                    }
                }
            }
            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // A failed later page keeps the shown results and steps the page counter back.
                if (pageNo > 1) {
                    // For example, a failed page 2 sets the field back to 1, and the next
                    // load-more requests page 2 again.
                    NewSearchServiceFragment.this.pageNo--;
                    newGoodsForProductAdapter.pauseMore();
                    return;
                }
                // When the first page fails, both the grid and the no-data view are hidden, so
                // only the history tags remain.
                ev_shop.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);
                ev_history.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView(View view) {
       // EventBus throws if an already registered subscriber registers again. The check lets
       // initView run again for a recreated view of the same fragment, since unregistering happens
       // only in onDestroy.
       if (!EventBus.getDefault().isRegistered(this)) {
           EventBus.getDefault().register(this);
       }

        search = BaseApplication.getInstance().getSearch();
        // History snapshot read from the local search-text table and shown as tags.
        textBeans = search.queryBuilder().build().list();
        ll_no_data = view.findViewById(R.id.ll_no_data);
        ev_history = view.findViewById(R.id.ev_history);
        ev_shop = view.findViewById(R.id.ev_shop);
        rl=view.findViewById(R.id.rl);
        rl_de = view.findViewById(R.id.rl_de);
        ImageView imageView = view.findViewById(R.id.iv);
        rl_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and posts "delete" to other subscribers. The re-query
                // that follows leaves the tags empty.
                BaseApplication.getInstance().getSearch().deleteAll();
                EventBus.getDefault().post("delete");
                newSearchHistoryAdapter.clearAndAddAll(search.queryBuilder().build().list());
            }
        });
        newSearchHistoryAdapter = new SearchHistotyAdapter(getActivity());
        ev_history.setAdapter(newSearchHistoryAdapter);
        newSearchHistoryAdapter.onlyAddAll(textBeans);
        // Four vertical columns, with 20 spacing added around each item.
        ev_shop.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ev_shop.setVerticalScrollBarEnabled(false);
        ev_shop.addItemDecoration(new SpaceItemDecoration(20));
        ev_shop.setFocusable(false);
        // Pull-to-refresh goes to onRefresh.
        ev_shop.setRefreshListener(this);
        newGoodsForProductAdapter = new NewGoodsForProductAdapter(getActivity());
        ev_shop.setAdapter(newGoodsForProductAdapter);
        // This fragment handles load-more, so reaching the end of the grid calls onLoadMore.
        newGoodsForProductAdapter.setMore(null, this);
        ev_history.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Reads the history again, so position is only correct while the tags keep the
                // order this query returns.
                textBeans = BaseApplication.getInstance().getSearch().queryBuilder().build().list();
                SearchTextBean searchTextBean = textBeans.get(position);
                input=searchTextBean.getInputString();
                //传递点击过的搜索文本
                EventBus.getDefault().post(searchTextBean);
                // A new search starts again from page 1.
                pageNo = 1;
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, searchTextBean.getInputString(), "1");
            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void getString(String event) {
        try {
            // Handles only "request". It reloads the tags and, when mIsVisible is true, searches
            // the newest entry; for example, history [a, b, c] searches "c". An empty history
            // makes get(-1) throw, and the catch skips the search.
            if(event.equals("request")){
                textBeans=BaseApplication.getInstance().getSearch().queryBuilder().build().list();
                newSearchHistoryAdapter.clearAndAddAll(textBeans);
                if(mIsVisible){
                    input=textBeans.get(textBeans.size()-1).getInputString();
                    pageNo = 1;
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, input, "1");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the guarded register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Delays 500 ms, then reloads page 1 of input.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    pageNo = 1;
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize,input, "1");
                } else {
                    newGoodsForProductAdapter.pauseMore();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNetWork) {
                    // Increments before requesting; onFailure undoes the increment if the page
                    // fails.
                    pageNo++;
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize,input, "1");
                } else {
                    newGoodsForProductAdapter.pauseMore();
                }
            }
        }, 500);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void getStringToUp(String event) {
        try {
            // Handles only "updata" by reloading the history tags, with no search.
            if(event.equals("updata")){
                textBeans = BaseApplication.getInstance().getSearch().queryBuilder().build().list();
                newSearchHistoryAdapter.clearAndAddAll(textBeans);
            }
        } catch (Exception e) {
        }
    }

}
