/*
 * Drives a paged XRecyclerView list together with a PageStatusHelper overlay. Callers show
 * loading, then pass each page's results to setData along with whether it was a refresh. setData
 * picks the empty or content status, ends the matching spinner, disables load more once a page
 * returns fewer than pageSize rows, and appends the rows. The provider supplies the current page
 * number, which is compared with minPage to recognize the first page.
 */
package com.calratix.smartcitypad.config;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.util.CheckNull;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能 : 列表页面管理类
 */
public class PageStateController<M> {
    public static final int INIT = 0;
    public static final int REFRESH = 1;
    public static final int LOAD_MORE = 2;
    private int pageSize;
    private PageStatusHelper pageStatusHelper;
    private XRecyclerView xRecyclerView;
    private ConfigProvider provider;
    private MultiItemTypeAdapter<M> mAdapter;
    /**
     * First page number, 1 by default; change it with setMinPage for APIs that count from 0.
     */
    private int minPage;

    public interface ConfigProvider {
        int getCurrentPage();
    }

    public PageStateController(PageStatusHelper pageStatusHelper, XRecyclerView xRecyclerView, MultiItemTypeAdapter<M> mAdapter, ConfigProvider provider) {
        // The helper, list and adapter pass through CheckNull.checkEmpty; provider is stored
        // unchecked, yet setData calls it.
        this.pageStatusHelper = CheckNull.checkEmpty(pageStatusHelper);
        this.xRecyclerView = CheckNull.checkEmpty(xRecyclerView);
        this.mAdapter = CheckNull.checkEmpty(mAdapter);
        this.pageSize = Constant.pageSize;
        this.provider = provider;
        this.minPage = 1;
    }

    public void setMinPage(int minPage) {
        this.minPage = minPage;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public void setData(boolean isRefresh, List<M> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Empty status only for a refresh of the first page with no rows. With minPage 1, a
        // refresh of page 1 returning 0 rows shows empty, while a load-more of page 3 returning 0
        // rows keeps the content showing.
        boolean empty = isRefresh && minPage == provider.getCurrentPage() && CheckNull.isEmpty(datas);
        pageStatusHelper.refreshPageStatus(empty ? PageStatusHelper.STATUS_EMPTY : PageStatusHelper.STATUS_CONTENT);
        if (isRefresh) {
            // Clearing before the append below makes a refresh replace the list instead of
            // extending it.
            this.mAdapter.getDatas().clear();
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        // Compares this page's size, not the total: with pageSize 20, a page of 7 rows turns load
        // more off. This only ever disables it; callers turn it back on with setLoadMore(true).
        checkLoadMore(datas);
        this.mAdapter.getDatas().addAll(datas);
        this.mAdapter.notifyDataSetChanged();
    }

    private void checkLoadMore(List<M> datas) {
        if (datas.size() < pageSize) {
            setLoadMore(false);
        }
    }

    public void showContent() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
    }

    public void showError() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
    }

    public void showEmpty() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
    }

    public void showLoading() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
    }

    public void setLoadMore(boolean isLoadMore) {
        xRecyclerView.setLoadingMoreEnabled(isLoadMore);
    }

    /**
     * Ends the spinner without touching data or page status, for requests that return no result.
     */
    public void stopLoad(boolean isRefresh) {
        if (isRefresh) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }
}
