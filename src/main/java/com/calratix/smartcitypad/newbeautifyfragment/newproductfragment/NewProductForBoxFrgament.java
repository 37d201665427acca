/*
 * Shows a paged grid of goods of type "6" for the current shop and merchant, five columns wide.
 * The first page loads once the view exists. A pull-to-refresh reloads page 1, and reaching the
 * end of the grid asks for the next page; both wait 500 ms first. All three paths go through
 * initData, whose callback merges the response into the adapter by the page number it requested.
 * The pageNo field tracks the last page asked for and is stepped back when a later page fails.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newproductfragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.calratix.smartcitypad.newbeautifyadapter.NewGoodsForProductAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

public class NewProductForBoxFrgament extends BaseCosmetologyFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView ev_box;
    private Handler handler = new Handler();
    /**
     * Checked by both delayed runnables; when false they call pauseMore on the adapter and send no
     * request.
     */
    private boolean hasNetWork = true;
    /**
     * Last page requested: onLoadMore raises it before sending, onRefresh resets it to 1, and a
     * failed later page lowers it again.
     */
    int pageNo = 1;
    int pageSize = 12;
    private NewGoodsForProductAdapter newGoodsForProductAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_box_product, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Starts at page 1 with no search text; the page size comes from Constant.pageSize, not
        // from the pageSize field.
        initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, Constant.pageSize, "", "6");

    }


    /**
     * The final pageNo parameter shadows the field, so the callback merges by the page this
     * request asked for even if the field has moved on. The category is sent as an empty string
     * whatever catagoryId holds.
     */
    private void initData(int shopId, int merchantId, String catagoryId, final int pageNo, int pageSize, String searchGoodsName, String goodsType) {
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getGoodsList(shopId, merchantId, "", pageNo, pageSize, searchGoodsName, goodsType)
                .execute(new BeanCallback<NewProductForBeautifyBean>() {
                    @Override
                    protected void onSuccess(NewProductForBeautifyBean response, int id) {
                        Progress.dismiss();
                        // For page 1, an empty list empties the grid and a non-empty one replaces
                        // its contents; a null list changes nothing.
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
                        // Later pages append. An empty or null page means the end, so stopMore
                        // ends load-more: if pages 1 and 2 filled the grid and page 3 comes back
                        // empty, the grid keeps those items and stops asking.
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
                    protected void onFailure(String msg) {
                        // Failure hides the progress dialog and leaves the list as it was; a failed
                        // later page steps pageNo back so the next load-more asks for it again.
                        Progress.dismiss();
                        // The field check skips the step-back when a newer refresh or load-more
                        // has already changed pageNo. For example, page 3 fails while pageNo is
                        // still 3: pageNo becomes 2, so the next load-more raises it back to 3.
                        if (pageNo > 1 && NewProductForBoxFrgament.this.pageNo == pageNo) {
                            NewProductForBoxFrgament.this.pageNo = pageNo - 1;
                        }
                    }
                });
    }

    private void initView(View view) {
        ev_box = view.findViewById(R.id.ev_box);
        ev_box.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        ev_box.setVerticalScrollBarEnabled(false);
        ev_box.addItemDecoration(new SpaceItemDecoration(20));
        ev_box.setFocusable(false);
        // The fragment listens for pull-to-refresh here and, through setMore, for load-more at the
        // end of the adapter.
        ev_box.setRefreshListener(this);
        newGoodsForProductAdapter = new NewGoodsForProductAdapter(getActivity());
        ev_box.setAdapter(newGoodsForProductAdapter);
        newGoodsForProductAdapter.setMore(null, this);
    }

    @Override
    public void onRefresh() {
        // The work runs on this fragment's handler 500 ms after the gesture.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    //没网 加载更多异常
                    newGoodsForProductAdapter.pauseMore();
                    return;
                }
                //刷新或搜索 把 编号变为1
                initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, Constant.pageSize, "", "6");
                // The request already went out with page 1, and its callback reads only its own
                // copy, so setting the field afterwards does not affect it.
                pageNo = 1;

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    //没网 加载更多异常
                    newGoodsForProductAdapter.pauseMore();
                    return;
                }
                //加载更多 把 编号 +1
                pageNo += 1;
                // The field is raised before the request so that a later failure compares against
                // the same number; for example, pageNo 2 becomes 3 and page 3 is requested.
                initData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, Constant.pageSize, "", "6");

            }
        }, 500);
    }
}
