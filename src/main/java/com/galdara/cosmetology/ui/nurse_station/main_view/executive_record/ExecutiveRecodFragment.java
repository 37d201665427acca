/*
 * Shows the execution records as a paged list. Each request posts the current page to
 * medical/getExecutionRecords along with the member name and begin/end times read from the parent
 * NurseStationMainFragment. The success callback appends the page to a list that the adapter reads
 * directly. Pull-to-refresh, lazyLoad and a search call all reset the page to 1 and clear the list
 * before requesting, while load-more reuses the current page. The page counter advances only after
 * a non-empty page, and load-more is switched off once a page comes back shorter than the page
 * size.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.executive_record;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.nurse_station.main_view.NurseStationMainFragment;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：执行记录
 */
public class ExecutiveRecodFragment extends BaseFragment {

    /**
     * 每页最多显示50条数据
     */
    private static final int rows = 50;

    private XRecyclerView executive_record_rv;
    private ExecutiveRecordAdapter adapter;
    /**
     * Same instance handed to the adapter, so adding to or clearing this list and then calling
     * notifyDataSetChanged is what changes the rows on screen.
     */
    private List<ExecutiveRecordEntity> entityList;

    /**
     * 1-based number of the next page to request; set back to 1 on refresh, lazyLoad or search and
     * raised by one after each non-empty page.
     */
    private int page = 1;

    /**
     * Switches the list area between the loading, content, empty and error views.
     */
    private PageStatusHelper helper;

    /**
     * 构建Fragment视图
     *
     * @param inflater           视图填充器
     * @param container          Parent容器
     * @param savedInstanceState 用于保存Fragment状态
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //根据布局文件inflate出主页的界面
        return inflater.inflate(R.layout.fragment_executive_record_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        helper = new PageStatusHelper(context);

        // Created before the adapter so both hold the same list; it stays null until this method
        // runs.
        entityList = new ArrayList<>();
        executive_record_rv = view.findViewById(R.id.executive_record_rv);
        adapter = new ExecutiveRecordAdapter(context, entityList);
        executive_record_rv.setLayoutManager(new LinearLayoutManager(context));
        executive_record_rv.setAdapter(adapter);
        helper.bindView(executive_record_rv);
        helper.getBuilder().setTextColor(Color.parseColor("#333333"));
        // The loading view stays until the first success or failure callback replaces it.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        executive_record_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Cleared before the request so the first page is not appended after the old rows.
                clearData();
                page = 1;
                getExecutiveRecordList(false);
            }

            @Override
            public void onLoadMore() {
                // Relies on page having been advanced by the previous successful non-empty load;
                // after an empty page it asks for the same page again.
                getExecutiveRecordList(false);
            }
        });

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Same reset as a pull-to-refresh: empty the list, start from page 1.
        clearData();
        page = 1;
        getExecutiveRecordList(false);
    }

    /**
     * 获取执行记录
     */
    public void getExecutiveRecordList(boolean isSearch) {
        // With isSearch true the call starts over from page 1 on an empty list; with false it
        // continues from the current page.
        if (isSearch) {
            page = 1;
            clearData();
        }
        // The parent must be a NurseStationMainFragment or the cast throws ClassCastException;
        // with no parent the getMemberName call below throws NullPointerException.
        NurseStationMainFragment nurseStationMainFragment = (NurseStationMainFragment) getParentFragment();

        ApiParameter<String, Object> params = new ApiParameter<>();
        // rows caps each page at 50 and serviceId is always sent empty.
        params.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("serviceId", "")
                .add("page", page)
                .add("rows", rows)
                .add("memberName", nurseStationMainFragment.getMemberName())
                .add("bgTime", nurseStationMainFragment.getBeginTime())
                .add("edTime", nurseStationMainFragment.getEndTime());
        HttpManager.buildPostRequest(this, "medical/getExecutionRecords", params)
                .execute(new SubscriberNetCallBack<List<ExecutiveRecordEntity>>() {
                    @Override
                    protected void onSuccess(List<ExecutiveRecordEntity> entities, int id) {
                        // Example: a first page of 50 leaves 50 rows and page 2; a second page of
                        // 20 leaves 70 rows, page 3, and no more loading.
                        entityList.addAll(entities);
                        adapter.notifyDataSetChanged();
                        if (entities.size() > 0) { //每个page页的数据不为0时，刷新下一页
                            page += 1;
                        }
                        // Both stop calls are made because the same callback serves refresh and
                        // load-more, and only one of the two indicators is running.
                        executive_record_rv.refreshComplete();
                        executive_record_rv.loadMoreComplete();
                        // Based on the whole accumulated list, so an empty later page still shows
                        // the content view.
                        helper.refreshPageStatus(entityList.size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                        // Exactly 50 rows keeps load-more on; 49 or fewer turns it off.
                        executive_record_rv.setNoMore(entities.size() < rows);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Existing rows and the page counter are left as they were, but the error
                        // view is shown regardless of how many rows are already loaded.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        executive_record_rv.refreshComplete();
                        executive_record_rv.loadMoreComplete();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * 清空执行记录数据
     */
    public void clearData() {
        // Makes clearing a no-op before initView has created the list and adapter.
        if (entityList != null) {
            entityList.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
