/*
 * Shows the paged list of charge records for the current merchant, filtered by the time range,
 * member name and pay mode held in the parent fragment. Each request fetches one page of up to 50
 * rows and appends it to the list shared with the adapter. Pull-to-refresh, lazyLoad and searches
 * start over at page 1, while load-more asks for the current page. The page counter moves forward
 * only after a non-empty page arrives. Tapping a row's detail link opens a detail fragment for
 * that record in the main activity's content area.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_record;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.charge_manage.ChargeManageMainFragment;
import com.galdara.cosmetology.ui.charge_manage.charge_detail.ChargeDetailFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

public class ChargeRecordFragment extends BaseFragment implements ChargeRecordAdapter.OnChargeDetailListener {
    private XRecyclerView recordRv;
    private ChargeRecordAdapter recordAdapter;
    private List<ChargeRecordEntity> entityList;
    private PageStatusHelper helper;
    /**
     * Next page to request, 1-based; it is reset to 1 before any full reload.
     */
    private int page = 1;
    /**
     * Page size, sent with each request as rows.
     */
    private static final int rows = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_record_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        helper = new PageStatusHelper(context);
        entityList = new ArrayList<>();
        recordRv = (XRecyclerView) view.findViewById(R.id.charge_record_rv);
        recordAdapter = new ChargeRecordAdapter(context, entityList);
        recordRv.setLayoutManager(new LinearLayoutManager(context));
        recordRv.setAdapter(recordAdapter);

        helper.bindView(recordRv);
        helper.getBuilder().setTextColor(Color.parseColor("#333333"));
        // Shows the loading state until the first response switches to content, empty or error.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        recordRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears before resetting page, so the fresh first page is not appended after old
                // rows.
                clearData();
                page = 1;
                getChargeRecordList(false);
            }

            @Override
            public void onLoadMore() {
                // Requests the page stored after the last non-empty response, so scrolling past an
                // empty page asks for that same page again.
                getChargeRecordList(false);
            }
        });

        recordAdapter.setOnChargeDetailListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The null check covers calls before initView has created the list. Clearing here skips
        // the adapter notify; the list is notified once the response arrives.
        if (entityList != null) {
            entityList.clear();
        }
        page = 1;
        getChargeRecordList(false);
    }

    /**
     * isSearch true restarts from page 1 with an empty list. false continues from the current
     * page, so a caller that wants a full reload resets page itself, as onRefresh and lazyLoad do.
     */
    public void getChargeRecordList(boolean isSearch) {
        if (isSearch) {
            page = 1;
            clearData();
        }
        // Requires this fragment to be a child of ChargeManageMainFragment, which supplies the
        // time range, member name and pay mode filters.
        ChargeManageMainFragment chargeManageMainFragment = (ChargeManageMainFragment) getParentFragment();
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("startTime", chargeManageMainFragment.getBeginTime())
                .add("endTime", chargeManageMainFragment.getEndTime())
                .add("page", page)
                .add("rows", rows)
                .add("param", chargeManageMainFragment.getMemberName());
        // A pay mode of -1 or lower sends no payType, so the request carries no payment filter.
        if (chargeManageMainFragment.getPayMode() > -1) {
            parameter.add("payType", chargeManageMainFragment.getPayMode());
        }
        HttpManager.buildPostRequest(this, "medical/findConsumeAccountList", parameter)
                .execute(new SubscriberNetCallBack<List<ChargeRecordEntity>>() {
                    @Override
                    protected void onSuccess(List<ChargeRecordEntity> response, int id) {
                        // Appends rather than replaces, so each new page follows the rows already
                        // shown.
                        entityList.addAll(response);
                        recordAdapter.notifyDataSetChanged();
                        // Both completion calls run because this callback serves refresh and
                        // load-more alike, which ends whichever indicator is active.
                        recordRv.refreshComplete();
                        recordRv.loadMoreComplete();
                        // Advances only on a non-empty page: after page 2 returns 50 rows, page
                        // becomes 3, and an empty reply leaves it at 3.
                        if (response.size() > 0) {
                            page++;
                        }
                        // The empty state shows only when no rows are loaded in total, not when
                        // just this page came back empty.
                        helper.refreshPageStatus(entityList.size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Rows already loaded stay in the list; the status switches to error and
                        // the server message is toasted.
                        helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        recordRv.refreshComplete();
                        recordRv.loadMoreComplete();
                        ToastUitl.showShort(message);
                    }
                });
    }

    public void clearData() {
        if (entityList != null) {
            entityList.clear();
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetailClick(ChargeRecordEntity entity) {
        Bundle bundle = new Bundle();
        // charge_type 1 is passed to the detail fragment alongside the tapped entity.
        bundle.putInt("charge_type",1);
        // Adds the detail fragment to the activity's content container through that activity's
        // fragment manager, which requires the host activity to be CosmetologyMainActivity.
        FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm, ChargeDetailFragment.newInstance(bundle,entity)
                , ((CosmetologyMainActivity)getActivity()).fl_content);
    }
}
