/*
 * Shows a paged, pull-to-refresh list of records for one id, fetched from one of two server
 * endpoints chosen by the sale flag. createView builds the list, its adapter and spacing
 * decoration, and routes refresh and load-more gestures into loadData. Callers set the flag and id
 * first, then call loadData(true); the adapter only exists after createView, so setSale depends on
 * it having run. Each successful response either replaces or extends the adapter data, ends the
 * matching spinner, turns off load-more after a short page and advances the page counter.
 */
package com.calratix.smartcitypad.account_management;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppActivity;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;

public class HangUpAndSaleRecordView extends BaseViewContainer<Void> {

    private XRecyclerViewCompat compat;
    private HangUpAndSaleRecordAdapter adapter;
    /**
     * One-based number of the next page to request; reset to 1 on refresh and advanced only on
     * success, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * 对应是挂账还是 销账
     */
    private boolean sale;
    /**
     * Sent as the "id" request parameter; RecordListView passes the selected hang-up entry's id.
     */
    private int id;

    public void setSale(boolean sale) {
        this.sale = sale;
        // The adapter is told too, so rows can render for the matching record kind.
        adapter.setSales(sale);
    }

    public HangUpAndSaleRecordView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        compat = new XRecyclerViewCompat(mContext);
        compat.setLayoutManager(new LinearLayoutManager(mContext));
        compat.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HangUpAndSaleRecordAdapter(mContext);
        compat.setAdapter(adapter);
        compat.addItemDecoration(new PageItemDecoration());
        compat.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        return compat;
    }

    @Override
    public void bindData(Void entity) {

    }

    @Override
    public void refreshPage(Void entity) {

    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Does nothing, not even stopping the spinner, unless the context is an AppActivity, whose
     * delegation issues the request.
     */
    public void loadData(final boolean refresh) {
        if (refresh) page = 1;
        if (mContext instanceof AppActivity) {
            ApiParameter parameter = new ApiParameter<>()
                    .add("page", page)
                    .add("rows", Constant.pageSize)
                    .add("id", id);
            ((AppActivity) mContext).getAppDelegation()
                    .getRequest(sale ?
                            "memberHangUp/getCreditAccountPageList" :
                            "memberHangUp/getHangupdetailPageList", parameter)
                    .execute(new SubscriberNetCallBack<ArrayList<RecordEntity>>() {
                        @Override
                        protected void onSuccess(ArrayList<RecordEntity> recordEntities, int id) {
                            stopAnim(refresh);
                            // A null body counts as an empty page, so the short-page check below
                            // turns load-more off.
                            if (recordEntities == null) recordEntities = new ArrayList<>();
                            // A refresh replaces the list instead of appending to stale rows.
                            if (refresh) adapter.getDatas().clear();
                            checkLoadMore(recordEntities);
                            adapter.getDatas().addAll(recordEntities);
                            adapter.notifyDataSetChanged();
                            // Example: a refresh asks for page 1 and leaves page at 2, so the next
                            // load-more asks for page 2.
                            ++page;
                        }

                        @Override
                        protected void onFailure(String message) {
                            stopAnim(refresh);
                            ToastUitl.showShort(message);
                        }
                    });
        }
    }

    /**
     * A page with fewer than Constant.pageSize rows is treated as the last one; a full page leaves
     * load-more as it was, and only loadMore(true) turns it back on.
     */
    private void checkLoadMore(ArrayList<RecordEntity> recordEntities) {
        if (recordEntities.size() < Constant.pageSize) {
            compat.setLoadingMoreEnabled(false);
        }
    }

    /**
     * Ends whichever indicator the request started: the pull-to-refresh header or the load-more
     * footer.
     */
    private void stopAnim(boolean refresh) {
        if (refresh) compat.refreshComplete();
        else compat.loadMoreComplete();
    }

    /**
     * Needed before a fresh refresh, since an earlier short page may have left load-more off.
     */
    public void loadMore(boolean loadMore) {
        compat.setLoadingMoreEnabled(loadMore);
    }

    /**
     * Gives every item equal side insets and a top gap, and adds a matching bottom gap only under
     * the last item.
     */
    public class PageItemDecoration extends RecyclerView.ItemDecoration {

        private int top;

        private int left;

        public PageItemDecoration() {
            top = mContext.getResources().getDimensionPixelOffset(R.dimen.z30);
            left = mContext.getResources().getDimensionPixelOffset(R.dimen.z50);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = left;
            outRect.right = left;
            outRect.top = top;
            int itemCount = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            // Example: with 3 items, positions 0 and 1 get bottom 0 and position 2 gets the top
            // gap, so the list ends with the same spacing it starts with.
            outRect.bottom = position == itemCount - 1 ? top : 0;
        }
    }
}
