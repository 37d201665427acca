/*
 * Shows a customer's consultation details and a paged list of consultation history in two separate
 * lists, each with its own loading, empty, error and content states. When the view is created,
 * both lists show loading and two POST requests are sent. The consultation request fills a
 * three-row summary. The history request fills the pull-to-refresh, load-more list. The page field
 * is shared by the first history load, pull-to-refresh, load-more and the error retry, so which
 * page is fetched depends on the order in which these run.
 */
package com.galdara.cosmetology.ui.customerInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.CommonInfoAdapter;
import com.galdara.cosmetology.adapter.CustomerInforHistoryAdapter;
import com.galdara.cosmetology.bean.CommonEntity;
import com.galdara.cosmetology.bean.CustomerInforConsultBean;
import com.galdara.cosmetology.bean.CustomerInforHistoryBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//咨询信息
public class CustomerInforConsultFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the fragment arguments in onViewCreated and sent with both requests.
     */
    private String mMemberId;
    private String mProcessId;
    private RecyclerView recycler_abstract_info;
    private EasyRecyclerView recycler_detail_info;
    private List<CommonEntity> commonEntities;
    private CommonInfoAdapter bodyAdapter;
    private CustomerInforHistoryAdapter customerInforHistoryAdapter;

    /**
     * Number of the next history page to request, counted from 1; values above 1 mean the result
     * is appended to the list.
     */
    private int page = 1;
    /**
     * Page size sent with each history request.
     */
    private int rows = 10;

    /**
     * Delays refresh and load-more requests by 500 ms.
     */
    private Handler handler = new Handler();

    /**
     * Checked before each delayed request; when false, load-more is paused instead of requesting.
     */
    private boolean hasNetWork = true;//网络状态初始值

    //双页面刷新布局
    private PageStatusHelper consultHelper;//第一列表页面布局--咨询
    private PageStatusHelper helper;//第二列表页面布局--历史

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_consult, null);
    }


    /**
     * Packs both ids into the arguments Bundle, so they survive fragment recreation and can be
     * read in onViewCreated.
     */
    public static CustomerInforConsultFragment newInstance(String memberId, String processId) {
        Bundle bundle = new Bundle();
        bundle.putString("memberId", memberId);
        bundle.putString("processId", processId);
        CustomerInforConsultFragment fragment = new CustomerInforConsultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments set through newInstance; without them getArguments() returns null and
        // this line throws.
        mMemberId = getArguments().getString("memberId");
        mProcessId = getArguments().getString("processId");

        commonEntities = new ArrayList<>();
        recycler_abstract_info = (RecyclerView) view.findViewById(R.id.recycler_abstract_info);
        recycler_detail_info = (EasyRecyclerView) view.findViewById(R.id.recycler_detail_info);

        recycler_abstract_info.setLayoutManager(new LinearLayoutManager(context));
        recycler_detail_info.setLayoutManager(new LinearLayoutManager(getContext()));

        recycler_detail_info.addItemDecoration(new SpaceItemDecoration(20));
        bodyAdapter = new CommonInfoAdapter();
        customerInforHistoryAdapter = new CustomerInforHistoryAdapter(getContext());
        recycler_detail_info.setAdapter(customerInforHistoryAdapter);
        recycler_detail_info.setVerticalScrollBarEnabled(false);
        recycler_detail_info.setFocusable(false);
        // Passing this makes the adapter call onLoadMore when the list is scrolled to the more
        // view.
        customerInforHistoryAdapter.setMore(R.layout.view_more, this);
        // This layout is shown after stopMore is called for an empty later page.
        customerInforHistoryAdapter.setNoMore(R.layout.view_nomore);

        // Passing this makes a pull gesture call onRefresh.
        recycler_detail_info.setRefreshListener(this);//是否支持下拉刷新，支持为this，不支持为null

        recycler_abstract_info.setAdapter(bodyAdapter);

        helper = new PageStatusHelper(getContext());//历史 加载中刷新页

        consultHelper = new PageStatusHelper(getContext());//咨询 加载中刷新页
        consultHelper.bindView(recycler_abstract_info);
        consultHelper.getBuilder().setTextColor(Color.BLACK);

        consultHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                initConsultData(mMemberId, mProcessId);
            }
        });

        // Each helper starts in loading and leaves that state only when its own request returns,
        // so a failure in one list does not affect the other.
        consultHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);//加载中页面

        helper.bindView(recycler_detail_info);
        helper.getBuilder().setTextColor(Color.BLACK);

        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                // The retry uses the current page field, so it fetches the first page on first
                // load, or the page reached by load-more.
                initHistoryData(mMemberId, mProcessId, page, rows);
            }
        });

        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);//加载中页面

        initConsultData(mMemberId, mProcessId);
        initHistoryData(mMemberId, mProcessId, page, rows);
    }

    /**
     * The parameters shadow the fields of the same names. page is final because the anonymous
     * callback reads it to choose between replacing and appending.
     */
    private void initHistoryData(String mMemberId, String mProcessId, final int page, int rows) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("memberId", mMemberId);
        map.put("processId", mProcessId);
        map.put("page", page);
        map.put("rows", rows);

        HttpManager.buildPostRequest(this, "medical/getMedicalConsultingInfoHis", map).execute(new SubscriberNetCallBack<List<CustomerInforHistoryBean>>() {

            @Override
            protected void onSuccess(List<CustomerInforHistoryBean> data, int id) {
                //暂无数据
                if (page == 1 && (data == null || data.size() == 0)) {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);//暂无数据页面
                }
                //初始化
                else if (page == 1) {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);//加载成功页面
                    // The list is cleared before adding, so a retry or pull-to-refresh replaces
                    // the first page rather than duplicating it.
                    if (data != null && data.size() > 0) {
                        //data可能是点重新加载后刷新的数据
                        customerInforHistoryAdapter.clear();
                        customerInforHistoryAdapter.addAll(data);
                        customerInforHistoryAdapter.notifyDataSetChanged();
                    }
                }
                //上拉加载
                if (page > 1) {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);//加载成功页面
                    if (data != null && data.size() > 0) {
                        customerInforHistoryAdapter.addAll(data);
                        customerInforHistoryAdapter.notifyDataSetChanged();
                    } else {
                        customerInforHistoryAdapter.stopMore();//没有更多数据
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Any failure, including on a later page, switches the whole history list to the
                // error state, whose retry button calls initHistoryData again.
                helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);//网络错误页面
            }
        });
    }

    /**
     * Fetches the single consultation record, which has no paging, so every success rebuilds the
     * summary from scratch.
     */
    private void initConsultData(String mMemberId, String mProcessId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("memberId", mMemberId);
        map.put("processId", mProcessId);

        HttpManager.buildPostRequest(this, "medical/getMedicalConsultingInfo", map).execute(new SubscriberNetCallBack<CustomerInforConsultBean>() {
            @Override
            protected void onSuccess(CustomerInforConsultBean data, int id) {
                // Only a null body counts as empty. A non-null record with null fields is still
                // shown as content, with those values passed to the rows.
                if (data == null) {//没有数据
                    consultHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);

                } else {
                    consultHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);//加载成功页面

                    // The list is rebuilt from empty, so retrying gives the same three rows again
                    // rather than six.
                    commonEntities.clear();

                    // The first entry uses the header item type; the next two are label and value
                    // pairs from the record.
                    commonEntities.add(new CommonEntity("咨询信息", CommonEntity.ITEM_TYPE_HEAD));
                    commonEntities.add(new CommonEntity("咨询项目", data.getServiceName()));
                    commonEntities.add(new CommonEntity("咨询院长", data.getAdvUserName()));

                    bodyAdapter.addListForCustomerInfo(commonEntities);
                }
            }

            @Override
            protected void onFailure(String msg) {
                consultHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);//网络错误页面
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting before the delay means a load-more run during the 500 ms wait starts counting
        // from page 1 again.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    customerInforHistoryAdapter.pauseMore();
                    return;
                }
                // The page is 1 here, so the success branch clears the adapter and reloads the
                // first page.
                initHistoryData(mMemberId, mProcessId, page, rows);
                page = 1;
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    customerInforHistoryAdapter.pauseMore();
                    return;
                }
                // The pre-increment advances the shared page before the request, so the callback
                // sees a page above 1 and appends. For example, after the first page, the next
                // load-more asks for page 2.
                initHistoryData(mMemberId, mProcessId, ++page, rows);
            }
        }, 500);
    }
}
