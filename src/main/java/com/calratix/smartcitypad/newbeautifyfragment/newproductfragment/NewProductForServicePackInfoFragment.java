/*
 * Shows a two-pane goods browser with a category tree from getGoodsCategory on the left and a
 * four-column grid filled page by page from getGoodsList with goods type "3". When the categories
 * load, group 0 is selected and page 1 of its goods is requested. Group or child clicks set
 * categoryId and restart at page 1, while load-more advances pageNo. The fields categoryId and
 * pageNo are shared by every path, and the goods callback uses the requested page to choose
 * between replacing the grid, appending to it or ending load-more.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newproductfragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewProductForBeautifyBean;
import com.calratix.smartcitypad.entity.NewProductLeftBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewGoodsForProductAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ProductLeftAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

/**
 * Listens to the category adapter's group and child clicks, the grid adapter's load-more and the
 * grid's own pull refresh.
 */
public class NewProductForServicePackInfoFragment extends BaseCosmetologyFragment implements ProductLeftAdapter.OnGroupClick, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private ExpandableListView ex_service;
    private EasyRecyclerView ev_service;
    private ProductLeftAdapter productLeftAdapter;
    /**
     * Category tree from the last successful category request; it is null until then, and clicks
     * index into it by position.
     */
    private List<NewProductLeftBean.DataBean> data;
    private NewGoodsForProductAdapter newGoodsForProductAdapter;
    private Handler handler = new Handler();
    /**
     * Checked before each delayed grid request; when false the request is skipped and load-more is
     * paused instead.
     */
    private boolean hasNetWork = true;

    /**
     * Category shown in the grid; refresh and load-more reuse the last one selected.
     */
    private int categoryId;
    private  SwipeRefreshLayout sr_ev;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the view is returned unattached, and the fragment framework adds it to
        // the container.
        return  inflater.inflate(R.layout.fragment_service_product, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, since initData's callback uses sr_ev and the adapters it
        // creates.
        initView(view);
        initData();
    }
    /**
     * Last page requested for the current category: reset to 1 on a new selection or refresh,
     * incremented by load-more, and rolled back when a later page fails.
     */
    int pageNo = 1;
    int pageSize = 12;
    private int type;
    /**
     * Requests the category tree with no Progress.show of its own, though both outcomes call
     * Progress.dismiss and stop the sr_ev spinner. At least one category selects group 0 and loads
     * its page 1; an empty or null list changes nothing.
     */
    private void initData() {
        MyApiWrapper.getInstance().getGoodsCategory(Constant.getUser().getMerchantId(), Constant.getShopInfo().getId()).execute(new BeanCallback<NewProductLeftBean>() {
            @Override
            protected void onSuccess(NewProductLeftBean response, int id) {
                Progress.dismiss();
                sr_ev.setRefreshing(false);
                if (response.getData() != null && response.getData().size()>0){
                    data = response.getData();
                    productLeftAdapter.setId(0);
                    productLeftAdapter.Update(data);
                    categoryId = data.get(0).getCategoryId();
                    pageNo = 1;
                    ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId,
                            pageNo, pageSize, "", "3");
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                sr_ev.setRefreshing(false);
            }
        });
    }

    private void initView(View view) {
        ex_service = view.findViewById(R.id.ex_service);
        ev_service = view.findViewById(R.id.ev_service);
        // Four vertical columns hold each 12-item page.
        ev_service.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ev_service.setVerticalScrollBarEnabled(false);
        ev_service.addItemDecoration(new SpaceItemDecoration(20));
        ev_service.setFocusable(false);
        // This refresh reloads only the current category's goods, while sr_ev also reloads the
        // category tree.
        ev_service.setRefreshListener(this);
        sr_ev = view.findViewById(R.id.sr_ev);
        sr_ev.setColorSchemeResources(R.color.gray_2,R.color.gray_2);
        sr_ev.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // the category list is still null if the first load failed
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        ex_service.collapseGroup(i);
                    }
                }
                // Collapsing beforehand keeps no group open once the tree reloads and the
                // highlight returns to group 0.
                initData();
            }
        });
        ex_service.setGroupIndicator(null);
        productLeftAdapter = new ProductLeftAdapter(getActivity(), data);

        newGoodsForProductAdapter = new NewGoodsForProductAdapter(getContext());
        ev_service.setAdapter(newGoodsForProductAdapter);

        ex_service.setAdapter(productLeftAdapter);
        // Registers this fragment's onLoadMore with the grid adapter.
        newGoodsForProductAdapter.setMore(null,this);
        // OnGroupClick only moves the highlight; the listener below is what loads a group's goods.
        productLeftAdapter.setOnGroupClick(this);
        ex_service.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                productLeftAdapter.setId(groupPosition);
                productLeftAdapter.setChildId(-1);
                pageNo = 1;
                categoryId = data.get(groupPosition).getCategoryId();
                ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, pageNo, pageSize, "", "3");
                // False leaves the click unconsumed, so the group still expands or collapses.
                return false;
            }
        });

        // keep only one group expanded at a time
        ex_service.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Counts groups through the attached adapter, so the loop covers exactly the
                // groups the list shows.
                int count = ex_service.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (groupPosition != j) {
                        ex_service.collapseGroup(j);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // After 500 ms, reloads page 1 of the current categoryId.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!hasNetWork){
                    newGoodsForProductAdapter.pauseMore();
                    return;
                }
                pageNo = 1;
                ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, 1, pageSize, "", "3");
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!hasNetWork){
                    newGoodsForProductAdapter.pauseMore();
                    return;
                }
                // Raised before the request. For example, 2 becomes 3, and if page 3 fails the
                // callback returns it to 2.
                pageNo++;
                ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, pageNo, pageSize, "", "3");
            }
        }, 500);
    }

    @Override
    public void OnGroupClick(int groupPosition) {
        productLeftAdapter.setId(groupPosition);
        productLeftAdapter.setChildId(-1);
    }

    @Override
    public void OnChildClick(int groupPosition, int childPosition) {
        productLeftAdapter.setChildId(childPosition);
        categoryId= data.get(groupPosition).getChildList().get(childPosition).getCategoryId();
        pageNo = 1;
        ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, pageNo, pageSize, "", "3");

    }

    /**
     * The final pageNo parameter shadows the field, so the callback keeps the page it requested
     * even if the field moves on.
     */
    private void ininServiceData(int shopId, int merchantId, String goodsCategoryId, final int pageNo, int pageSize, String searchGoodsName, String goodsType){
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getGoodsList(shopId, merchantId, goodsCategoryId, pageNo, pageSize, searchGoodsName, goodsType).execute(new BeanCallback<NewProductForBeautifyBean>() {
            @Override
            protected void onSuccess(NewProductForBeautifyBean response, int id) {
                Progress.dismiss();
                if (response.getData()!=null){
                    // Page 1 replaces the grid: empty data clears it and non-empty data swaps in
                    // the new items. Null data leaves it as it is.
                    if (response.getData().size()==0&&pageNo==1){
                        newGoodsForProductAdapter.clear();
                        newGoodsForProductAdapter.notifyDataSetChanged();
                    }else {
                        if (pageNo == 1) {
                            newGoodsForProductAdapter.clear();
                            newGoodsForProductAdapter.addAll(response.getData());
                            newGoodsForProductAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Later pages append; an empty or null later page calls stopMore.
                if (pageNo>1){
                    if (response.getData() != null && response.getData().size()>0){
                        newGoodsForProductAdapter.addAll(response.getData());
                        newGoodsForProductAdapter.notifyDataSetChanged();
                    }else {
                        newGoodsForProductAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // For any failed page above 1, load-more pauses. The field is rolled back only if
                // it still equals that page: for example, failing page 3 with pageNo 3 gives 2,
                // but if pageNo is already 4 it is left as is.
                if (pageNo > 1) {
                    if (NewProductForServicePackInfoFragment.this.pageNo == pageNo) {
                        NewProductForServicePackInfoFragment.this.pageNo = pageNo - 1;
                    }
                    newGoodsForProductAdapter.pauseMore();
                }
            }
        });
    }
}
