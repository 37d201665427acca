/*
 * Shows a two-pane goods browser with a category tree from getGoodsCategory on the left and a
 * four-column grid on the right, filled page by page from getGoodsList with goods type "1". When
 * the categories load, group 0 is selected and page 1 of its goods is requested. Clicking a group
 * or child changes categoryId and restarts at page 1, while load-more moves pageNo forward. The
 * fields categoryId and pageNo are shared by every path, and the callback in ininServiceData uses
 * the requested page to decide whether to replace the grid, append to it or stop loading.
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
 * Listens to three sources: the category adapter's group and child clicks, the grid adapter's
 * load-more, and the grid's own pull refresh.
 */
public class NewProductForServiceFragment extends BaseCosmetologyFragment implements ProductLeftAdapter.OnGroupClick, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private ExpandableListView ex_service;
    private EasyRecyclerView ev_service;
    private ProductLeftAdapter productLeftAdapter;
    /**
     * Category tree from the last successful category request; it is null until then, and group
     * and child clicks index into it by position.
     */
    private List<NewProductLeftBean.DataBean> data;
    private NewGoodsForProductAdapter newGoodsForProductAdapter;
    private Handler handler = new Handler();
    /**
     * Checked before each delayed grid request; when false the request is skipped and load-more is
     * paused.
     */
    private boolean hasNetWork = true;

    /**
     * Category whose goods the grid shows; refresh and load-more reuse whatever category was last
     * selected.
     */
    private int categoryId;
    private  SwipeRefreshLayout sr_ev;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the inflated view is returned unattached; the fragment framework adds
        // it to the container.
        return  inflater.inflate(R.layout.fragment_service_product, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData's callback uses sr_ev and both adapters, which
        // initView creates.
        initView(view);
        initData();
    }
    /**
     * Last page requested for the current category. A new selection or refresh resets it to 1,
     * load-more increments it, and a failed later page rolls it back.
     */
    int pageNo = 1;
    int pageSize = 12;
    private int type;
    /**
     * Asks for the category tree of the current merchant and shop. On success with at least one
     * category it highlights group 0 and loads page 1 of that category; an empty or null list
     * leaves the tree and grid as they were. Either outcome stops the sr_ev spinner.
     */
    private void initData() {
        Progress.show(getActivity());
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
                            pageNo, pageSize, "", "1");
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
        // Four vertical columns, so a full page of 12 items is spread over 4 columns.
        ev_service.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ev_service.setVerticalScrollBarEnabled(false);
        ev_service.addItemDecoration(new SpaceItemDecoration(20));
        ev_service.setFocusable(false);
        // The grid's own refresh reloads only the current category's goods (onRefresh below),
        // whereas sr_ev reloads the category tree as well.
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
                // Groups are collapsed first so that none stays open after the tree is reloaded
                // and initData moves the highlight back to group 0.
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
        // The adapter callback OnGroupClick only moves the highlight; loading goods for a group
        // happens in the listener below.
        productLeftAdapter.setOnGroupClick(this);
        ex_service.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                productLeftAdapter.setId(groupPosition);
                productLeftAdapter.setChildId(-1);
                pageNo = 1;
                categoryId = data.get(groupPosition).getCategoryId();
                ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, pageNo, pageSize, "", "1");
                // Returning false leaves the click unconsumed, so ExpandableListView still expands
                // or collapses the group.
                return false;
            }
        });

        // keep only one group expanded at a time
        ex_service.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Counts groups through the attached adapter rather than data, so the loop matches
                // what the list shows.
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
        // Waits 500 ms on the handler, then restarts at page 1 of the current categoryId.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!hasNetWork){
                    newGoodsForProductAdapter.pauseMore();
                    return;
                }
                pageNo = 1;
                ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, 1, pageSize, "", "1");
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
                // Incremented before the request. For example, pageNo 2 becomes 3, and if page 3
                // fails the callback puts it back to 2.
                pageNo++;
                ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, pageNo, pageSize, "", "1");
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
        ininServiceData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), ""+categoryId, pageNo, pageSize, "", "1");
    }

    /**
     * The final pageNo parameter shadows the field, so the callback acts on the page this request
     * asked for even if the field has changed since.
     */
    private void ininServiceData(int shopId, int merchantId, String goodsCategoryId, final int pageNo, int pageSize, String searchGoodsName, String goodsType){
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getGoodsList(shopId, merchantId, goodsCategoryId, pageNo, pageSize, searchGoodsName, goodsType).execute(new BeanCallback<NewProductForBeautifyBean>() {
            @Override
            protected void onSuccess(NewProductForBeautifyBean response, int id) {
                Progress.dismiss();
                if (response.getData()!=null){
                    // Page 1 replaces the grid: an empty result clears it and a non-empty one
                    // swaps in the new items. Null data leaves it untouched.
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
                // Later pages append. An empty or null later page is treated as the end, and
                // stopMore is called.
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
                // Rolls back only while the field still equals the failed page. For example, page
                // 3 fails while pageNo is 3, so it returns to 2 and load-more pauses. A failed
                // page 1 changes nothing.
                if (pageNo > 1 && NewProductForServiceFragment.this.pageNo == pageNo) {
                    NewProductForServiceFragment.this.pageNo = pageNo - 1;
                    newGoodsForProductAdapter.pauseMore();
                }
            }
        });
    }
}
