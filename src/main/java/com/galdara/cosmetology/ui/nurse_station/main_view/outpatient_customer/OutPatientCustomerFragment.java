/*
 * Shows all outpatient customers at once as a three-column grid, fetched from
 * medical/getOutpatientaList using the parent NurseStationMainFragment's name and time filters
 * plus the logged-in user's id. There is no paging: each reload replaces the whole list, whether
 * it comes from lazyLoad, pull-to-refresh, or the EventBus string
 * "refresh_out_patient_customer_list". EventBus registration happens when the view is created and
 * lasts until onDestroy. Tapping a card's execute view opens NurseStationDetailFragment for that
 * customer in the main activity's content container.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.nurse_station.detail_view.NurseStationDetailFragment;
import com.galdara.cosmetology.ui.nurse_station.main_view.NurseStationMainFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @字段描述：门诊顾客
 */
public class OutPatientCustomerFragment extends BaseFragment implements OutPatientCustomerAdapter.OnOutPatientItemClickListener {
    private XRecyclerView out_patient_customer_rv;
    private OutPatientCustomerAdapter adapter;
    /**
     * Shared with the adapter; the success callback replaces its contents in place.
     */
    private List<OuPatientCustomerEntity.ReceivedListBean> entityList;
    /**
     * Switches the grid between the loading, content, empty and error views.
     */
    private PageStatusHelper helper;

    /**
     * 构建Fragment视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //根据布局文件inflate出主页的界面
        return inflater.inflate(R.layout.fragment_outpatient_customer_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // Paired with unregister in onDestroy; refresh events are received from view creation
        // until the fragment is destroyed.
        // The pager re-creates the view of a page it paged out, while the fragment lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        helper = new PageStatusHelper(context);

        // A new list and adapter are made for every view creation, so a re-created view starts
        // empty until the next load.
        entityList = new ArrayList<>();
        out_patient_customer_rv = view.findViewById(R.id.out_patient_customer_rv);
        adapter = new OutPatientCustomerAdapter(context, entityList);
        adapter.setOnOutPatientItemClickListener(this);
        // Three cards per row.
        out_patient_customer_rv.setLayoutManager(new GridLayoutManager(context, 3));
        out_patient_customer_rv.setAdapter(adapter);
        helper.bindView(out_patient_customer_rv);
        helper.getBuilder().setTextColor(Color.parseColor("#333333"));
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // Load-more is off because each response is the complete list, which is why onLoadMore
        // below does nothing.
        out_patient_customer_rv.setLoadingMoreEnabled(false);
        out_patient_customer_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The old cards stay visible until the response arrives, because the list is
                // cleared only in the success callback.
                getOutPatientCustomerList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Each time the page is loaded, the whole list is fetched again.
        getOutPatientCustomerList();
    }

    /**
     * 获取门诊顾客列表
     */
    public void getOutPatientCustomerList() {
        // The same parent requirement as the execution record list: a different parent type throws
        // ClassCastException, and no parent leads to NullPointerException.
        NurseStationMainFragment nurseStationMainFragment = (NurseStationMainFragment) getParentFragment();

        ApiParameter<String, Object> params = new ApiParameter<>();
        // Unlike the execution records, this request sends the user id and no page or rows.
        params.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("serviceId", "")
                .add("userId", BaseCommonConstant.getUser().getId())
                .add("memberName", nurseStationMainFragment.getMemberName())
                .add("bgTime", nurseStationMainFragment.getBeginTime())
                .add("edTime", nurseStationMainFragment.getEndTime());
        HttpManager.buildPostRequest(this, "medical/getOutpatientaList", params)
                .execute(new SubscriberNetCallBack<OuPatientCustomerEntity>() {
                    @Override
                    protected void onSuccess(OuPatientCustomerEntity entity, int id) {
                        // Clearing and refilling before a single notifyDataSetChanged means only
                        // one redraw, and repeated refreshes never duplicate cards.
                        clearData();
                        // A response without receivedList makes addAll throw NullPointerException.
                        entityList.addAll(entity.getReceivedList());
                        adapter.notifyDataSetChanged();
                        out_patient_customer_rv.refreshComplete();
                        // An empty response shows the empty view.
                        helper.refreshPageStatus(entityList.size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // The previous cards are left in the list while the error view is shown.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        out_patient_customer_rv.refreshComplete();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * 清空门诊顾客数据
     */
    public void clearData() {
        // Unlike the execution record fragment, this does not notify the adapter; the caller must
        // call notifyDataSetChanged afterwards.
        if (entityList != null) {
            entityList.clear();
        }
    }


    /**
     * 门诊顾客页面--进行护士部工作流程
     */
    @Override
    public void onOutPatientClick(OuPatientCustomerEntity.ReceivedListBean outpatientaChildEntity) {
        // Requires the hosting activity to be CosmetologyMainActivity; the detail fragment is
        // added over the main content using that activity's fragment manager and container.
        FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm,
                NurseStationDetailFragment.newInstance(outpatientaChildEntity),
                ((CosmetologyMainActivity) getActivity()).fl_content);
    }

    /**
     * 接受当前页面的【刷新】事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(String message) {
        // Any other String posted on the bus is ignored; the MAIN thread mode lets the reload
        // touch views.
        if (TextUtils.equals("refresh_out_patient_customer_list", message)) {
            getOutPatientCustomerList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so events stop only when the fragment itself is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
