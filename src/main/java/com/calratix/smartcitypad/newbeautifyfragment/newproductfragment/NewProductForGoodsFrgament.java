/*
 * Shows a two-pane product browser: an expandable category list on the left and a four-column grid
 * of goods of type "0" on the right. Loading the categories selects the first group and fetches
 * page 1 of its goods. Tapping a group or a child category switches categoryId and fetches page 1
 * again. The grid's own pull-to-refresh reloads page 1 of the current category, and reaching its
 * end fetches the next page; both wait 500 ms. A separate SwipeRefreshLayout reloads the category
 * list itself. Every goods request goes through ininProductData, which shares categoryId and
 * pageNo with these handlers.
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

public class NewProductForGoodsFrgament extends BaseCosmetologyFragment implements ProductLeftAdapter.OnGroupClick, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private ExpandableListView ex_goods;
    private ProductLeftAdapter productLeftAdapter;
    private int type;
    private NewGoodsForProductAdapter newGoodsForProductAdapter;
    private final Handler handler = new Handler();
    private final boolean hasNetWork = true;
    /**
     * Last page requested for categoryId. Each category change and refresh sets it to 1, load-more
     * raises it, and a failed later page lowers it.
     */
    int pageNo = 1;
    /**
     * Page size sent with every goods request in this fragment.
     */
    int pageSize = 12;
    /**
     * Category whose goods the grid shows, taken from a group or child in data.
     */
    private int categoryId;
    /**
     * Category tree from the last non-empty category response, and null until then; group
     * positions in the list index into it.
     */
    private List<NewProductLeftBean.DataBean> data;
    /**
     * Refresh control for the category list; both category callbacks stop its spinner.
     */
    private SwipeRefreshLayout sr_ev;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        // Loads categories first; goods are fetched only after that succeeds with at least one
        // category.
        initData();

    }

    private void initData() {
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getGoodsCategory(Constant.getUser().getMerchantId(), Constant.getShopInfo().getId())
                .execute(new BeanCallback<NewProductLeftBean>() {
                    @Override
                    protected void onSuccess(NewProductLeftBean response, int id) {
                        Progress.dismiss();
                        sr_ev.setRefreshing(false);
                        // A null or empty category list leaves data, the selection and the grid as
                        // they were.
                        if (response.getData() != null) {
                            if (response.getData().size() > 0) {
                                data = response.getData();


                                // The first group is selected before the adapter gets the new
                                // list, then that group's goods are shown from page 1.
                                productLeftAdapter.setId(0);
                                productLeftAdapter.Update(data);
                                //默认加载第一个包
                                categoryId = data.get(0).getCategoryId();
                                pageNo = 1;
                                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), categoryId + "", pageNo, pageSize, "", "0");
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                        sr_ev.setRefreshing(false);
                    }
                });

    }


    private void initView(View view) {
        ex_goods = view.findViewById(R.id.ex_goods);
        EasyRecyclerView ev_goods = view.findViewById(R.id.ev_goods);
        // The goods grid has four columns.
        ev_goods.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ev_goods.setVerticalScrollBarEnabled(false);
        ev_goods.addItemDecoration(new SpaceItemDecoration(20));
        ev_goods.setFocusable(false);
        // The grid's pull-to-refresh reloads goods through onRefresh below, while sr_ev reloads
        // the categories.
        ev_goods.setRefreshListener(this);
        sr_ev = view.findViewById(R.id.sr_ev);
        sr_ev.setColorSchemeResources(R.color.gray_2, R.color.gray_2);
        sr_ev.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Categories are requested again even if none have loaded yet. All groups are
                // collapsed first so no expanded row outlives the new list.
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        ex_goods.collapseGroup(i);
                    }
                }
                initData();

            }
        });
        ex_goods.setGroupIndicator(null);
        // data is still null at this point; initData hands the adapter the list later through
        // Update.
        productLeftAdapter = new ProductLeftAdapter(getActivity(), data);
        newGoodsForProductAdapter = new NewGoodsForProductAdapter(getActivity());
        ev_goods.setAdapter(newGoodsForProductAdapter);
        ex_goods.setAdapter(productLeftAdapter);
        productLeftAdapter.setOnGroupClick(this);
        // Registers this fragment for load-more at the end of the goods grid.
        newGoodsForProductAdapter.setMore(null, this);
        ex_goods.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                productLeftAdapter.setId(i);
                // Passing -1 clears any child highlight when a group is tapped.
                productLeftAdapter.setChildId(-1);
                //每次点击一级 ，还原 列表
                pageNo = 1;

                // i is the group's position and is used directly as an index into data.
                categoryId = data.get(i).getCategoryId();
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), categoryId + "", pageNo, pageSize, "", "0");

                // Returning false lets ExpandableListView carry on with its default expand or
                // collapse of the group.
                return false;
            }
        });
        ex_goods.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group so at most one stays open; for example, expanding
                // group 2 of 5 collapses groups 0, 1, 3 and 4.
                int count = ex_goods.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        ex_goods.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void OnGroupClick(int i) {
        // This callback is registered on productLeftAdapter and moves only the highlight, unlike
        // the list's group-click listener, which also loads goods.
        productLeftAdapter.setId(i);
        productLeftAdapter.setChildId(-1);
    }

    @Override
    public void OnChildClick(int groupPostion, int childPostion) {
        productLeftAdapter.setChildId(childPostion);
        // A child is looked up under its group, and its own category id replaces the group's;
        // later pages and refreshes then use it.
        categoryId = data.get(groupPostion).getChildList().get(childPostion).getCategoryId();
        //点击子分类 还原初始状态
        pageNo = 1;
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), categoryId + "", pageNo, pageSize, "", "0");

    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新或搜索 把 编号变为1
                pageNo = 1;
                // After 500 ms, page 1 of whatever categoryId holds at that moment is requested
                // again.
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), categoryId + "", 1, pageSize, "", "0");


            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //加载更多 把 编号 +1
                pageNo += 1;
                // categoryId is read when the runnable runs, so a category change within those 500
                // ms sends the new category with the raised page number.
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), categoryId + "", pageNo, pageSize, "", "0");

            }
        }, 500);
    }

    /**
     * pageNo is final and captured, so each response merges by the page it asked for. Page 1
     * replaces the list; an empty page 1 clears it, and a null list leaves it. Later pages of the
     * current category append, and an empty or null later page calls stopMore.
     */
    public void ininProductData(int shopId, int merchantId, final String catagoryId, final int pageNo, int pageSize, String searchGoodsName, String goodsType) {
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getGoodsList(shopId, merchantId, catagoryId + "", pageNo, pageSize, searchGoodsName, goodsType)
                .execute(new BeanCallback<NewProductForBeautifyBean>() {
                    @Override
                    protected void onSuccess(NewProductForBeautifyBean response, int id) {
                        Progress.dismiss();


                        if (response.getData() != null) {
                            if (response.getData().size() == 0 && pageNo == 1) {
                                newGoodsForProductAdapter.clear();
                                newGoodsForProductAdapter.notifyDataSetChanged();
                            } else if (pageNo == 1) {
                                newGoodsForProductAdapter.clear();
                                newGoodsForProductAdapter.addAll(response.getData());
                                newGoodsForProductAdapter.notifyDataSetChanged();
                            }

                        }

                        // The requested id is compared with the current one as text, for example
                        // "15" against 15 + "" = "15". If the user switched category while page 2
                        // of the old one was in flight, that response is dropped rather than mixed
                        // into the new grid.
                        if (pageNo > 1 && catagoryId.equals(categoryId + "")) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                newGoodsForProductAdapter.addAll(response.getData());
                                newGoodsForProductAdapter.notifyDataSetChanged();
                            } else {
                                newGoodsForProductAdapter.stopMore();
                            }

                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Failure hides the progress dialog and steps a failed later page back so
                        // the next load-more asks for it again; the grid stays as it was.
                        Progress.dismiss();
                        // Comparing with the field stops the step-back from undoing a newer reset.
                        // For example, if page 4 fails after a category tap set pageNo to 1, the
                        // field stays 1.
                        if (pageNo > 1 && NewProductForGoodsFrgament.this.pageNo == pageNo) {
                            NewProductForGoodsFrgament.this.pageNo = pageNo - 1;
                        }
                    }
                });
    }

}
