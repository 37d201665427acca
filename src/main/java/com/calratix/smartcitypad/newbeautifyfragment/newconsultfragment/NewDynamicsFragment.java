/*
 * Shows a shop's dynamics feed as a paged list with pull-to-refresh and load-more. onViewCreated
 * binds the views in initView and then requests page 1. onRefresh resets the shared pageNo field
 * to 1 and onLoadMore increments it, and both hand the page to initData after a 500 ms delay.
 * initData fetches one page of pageSize items for the current shop and merchant. It replaces the
 * adapter contents for page 1, appends for later pages, and switches to the empty/retry panel when
 * page 1 is empty or a request fails.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newconsultfragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewDynamicEntity;
import com.calratix.smartcitypad.newbeautifyadapter.DynamicReAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.List;

public class NewDynamicsFragment extends BaseCosmetologyFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page to request, starting at 1; onLoadMore advances it and onRefresh resets it, so it
     * holds the page whose request was started last.
     */
    int pageNo = 1;
    private DynamicReAdapter dynamicReAdapter;
    private EasyRecyclerView easyRecyclerView;
    int pageSize = 10;
    /**
     * Items of the latest non-null response, kept so the success handler adds the same list it
     * just received.
     */
    private List<NewDynamicEntity.DataBean> data;
    private android.os.Handler handler = new android.os.Handler();
    /**
     * Read by refresh and load-more before they request; when false they pause the load-more
     * footer instead of fetching.
     */
    private boolean hasNetWork = true;
    LinearLayout ll_empty;
    Button bt_restart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_dynamics, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The shop id comes from the stored shop info, and the user argument is the stored user's
        // merchant id.
        initData(pageNo, Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageSize);
    }

    /**
     * pageNo and pageSize are final parameters that shadow the fields, so each callback and retry
     * button uses the page this request was made for, not whatever the field holds later.
     */
    private void initData(final int pageNo, int shopId, int userId, final int pageSize) {
        Progress.show(getContext());
        MyApiWrapper.getInstance().getShopDynamic(pageNo, shopId, userId, pageSize).execute(new BeanCallback<NewDynamicEntity>() {
            @Override
            protected void onSuccess(NewDynamicEntity response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    data = response.getData();
                    // Only an empty first page counts as having no content; an empty later page is
                    // handled below by stopping load-more.
                    if (response.getData().size() == 0 && pageNo == 1) {
                        dynamicReAdapter.clear();
                        easyRecyclerView.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        // Retry repeats the same page with freshly read shop and merchant ids and
                        // hides the empty panel at once.
                        bt_restart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData(pageNo, Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageSize);
                                ll_empty.setVisibility(View.GONE);
                            }
                        });
                    } else if (pageNo == 1) {
                        easyRecyclerView.setVisibility(View.VISIBLE);
                        dynamicReAdapter.clear();
                        dynamicReAdapter.addAll(data);
                        dynamicReAdapter.notifyDataSetChanged();
                    }
                }
                // This check runs even when getData returned null. For any page after the first, a
                // null or empty list ends paging: if page 4 comes back empty after three pages,
                // stopMore shows the no-more footer instead of appending.
                if (pageNo > 1) {
                    easyRecyclerView.setVisibility(View.VISIBLE);
                    if (response.getData() != null && response.getData().size() > 0) {
                        dynamicReAdapter.addAll(data);
                        dynamicReAdapter.notifyDataSetChanged();
                    } else {
                        dynamicReAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // A failure on any page hides the list and shows the retry panel, whose button
                // requests the failed page again.
                ll_empty.setVisibility(View.VISIBLE);
                easyRecyclerView.setVisibility(View.GONE);
                bt_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData(pageNo, Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageSize);
                        ll_empty.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Resets pageNo to 1 and binds the list, adapter, load-more and no-more footers and the
     * refresh listener. This fragment serves as both the load-more and the refresh listener, and
     * these views must exist before initData's callbacks run.
     */
    private void initView(View view) {
        pageNo = 1;
        easyRecyclerView = (EasyRecyclerView) view.findViewById(R.id.ev_dy);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicReAdapter = new DynamicReAdapter(getContext());
        easyRecyclerView.setAdapter(dynamicReAdapter);
        easyRecyclerView.setVerticalScrollBarEnabled(false);
        easyRecyclerView.setFocusable(false);
        dynamicReAdapter.setMore(R.layout.view_more, this);
        dynamicReAdapter.setNoMore(R.layout.view_nomore);
        easyRecyclerView.setRefreshListener(this);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        bt_restart = (Button) view.findViewById(R.id.bt_restart);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // The request is posted 500 ms later through the shared handler instead of being sent at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    dynamicReAdapter.pauseMore();
                    return;
                }
                initData(pageNo, Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageSize);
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
                    dynamicReAdapter.pauseMore();
                    return;
                }
                // The page is incremented just before the request, so after page 1 the first
                // load-more asks for page 2.
                pageNo++;
                initData(pageNo, Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageSize);
            }
        }, 500);
    }
}
