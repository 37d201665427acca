/*
 * Lists a member's past check records in a two-column grid, filtered by an optional date range and
 * a service name typed into a search box. The record from the "dataBean" argument supplies member
 * id and process id, and the logged-in user supplies the merchant id. The first load runs from
 * onViewCreated with no dates; the search button and the error-view retry repeat it with the
 * current filters. initData posts every value as a string with medical type "4" and shows the
 * list, an empty view or an error view through PageStatusHelper.
 */
package com.galdara.cosmetology.ui.plastic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.HistoryInformationAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.bean.HistoryInfoemationBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SuperEditText;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * desc  : 整形-身体-信息-历史
 */
public class HistoryInformationFragment extends BaseCosmetologyFragment {
    /**
     * Starts with placeholder labels for begin and end; the click handlers compare against those
     * same labels to tell whether a date has been picked.
     */
    private DateRangeView tv_date;
    private EasyRecyclerView ev_history;
    private SuperEditText et_input;
    private TextView tx_search;
    private HistoryInformationAdapter historyInformationAdapter;
    private PageStatusHelper helper;
    /**
     * Restored from the "dataBean" argument; its member id and process id are appended to "" so
     * they are sent as strings.
     */
    private ConsultingListBean.DataBean mDataBean;

    public static HistoryInformationFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        HistoryInformationFragment fragment = new HistoryInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        tv_date = (DateRangeView) view.findViewById(R.id.tv_date);
        DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin("开始时间");
        tv_date.setEnd("结束时间");
        ev_history = (EasyRecyclerView) view.findViewById(R.id.ev_history);
        et_input = (SuperEditText) view.findViewById(R.id.et_input);
        tx_search = (TextView) view.findViewById(R.id.tx_search);
        tx_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hides the keyboard and shows the progress dialog, which both initData callbacks
                // dismiss.
                UIUtil.hideSoftInput(context, v);
                Progress.show(getContext());
                // If either end still shows its placeholder, both dates are sent empty, so a range
                // with only a begin date is not applied; only when both are picked are they sent
                // as startTime and endDate.
                if (tv_date.getBegin().equals("开始时间") || tv_date.getEnd().equals("结束时间")) {
                    initData(BaseCommonConstant.getUser().getMerchantId() + "", mDataBean.getMemberId() + "", mDataBean.getProcessId() + "", "4", "", "", et_input.getText().toString().trim());
                } else {
                    initData(BaseCommonConstant.getUser().getMerchantId() + "", mDataBean.getMemberId() + "", mDataBean.getProcessId() + "", "4", tv_date.getBegin(), tv_date.getEnd(), et_input.getText().toString().trim());
                }

            }
        });
        helper = new PageStatusHelper(getContext());
        helper.bindView(ev_history);
        helper.getBuilder().setTextColor(Color.BLACK);

        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                // Uses the same date rule as the search button but does not show the progress
                // dialog.
                if (tv_date.getBegin().equals("开始时间") || tv_date.getEnd().equals("结束时间")) {
                    initData(BaseCommonConstant.getUser().getMerchantId() + "", mDataBean.getMemberId() + "", mDataBean.getProcessId() + "", "4", "", "", et_input.getText().toString().trim());
                } else {
                    initData(BaseCommonConstant.getUser().getMerchantId() + "", mDataBean.getMemberId() + "", mDataBean.getProcessId() + "", "4", tv_date.getBegin(), tv_date.getEnd(), et_input.getText().toString().trim());
                }
            }
        });
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // Two columns with the same z100 spacing between rows and columns.
        ev_history.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        historyInformationAdapter = new HistoryInformationAdapter(getContext());
        int rowSpacing = getResources().getDimensionPixelSize(R.dimen.z100);
        int columnSpacing = getResources().getDimensionPixelSize(R.dimen.z100);
        ev_history.addItemDecoration(new GridSpacingItemDecoration(ev_history.getRecyclerView(), rowSpacing, columnSpacing, false));
        ev_history.setVerticalScrollBarEnabled(false);
        ev_history.setFocusable(false);
        ev_history.setAdapter(historyInformationAdapter);
        // Initial load sends empty dates and the current search text; the loading view set above
        // stays until a callback replaces it.
        initData(BaseCommonConstant.getUser().getMerchantId() + "", mDataBean.getMemberId() + "", mDataBean.getProcessId() + "", "4", "", "", et_input.getText().toString().trim());

    }

    /**
     * Sends each argument under its own key, with the search text as serviceName.
     */
    private void initData(String merchantId, String memberId, String processId, String medicalType, String startTime, String endDate, String input) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", merchantId);
        map.put("memberId", memberId);
        map.put("processId", processId);
        map.put("medicalType", medicalType);
        map.put("startTime", startTime);
        map.put("endDate", endDate);
        map.put("serviceName", input);
        HttpManager.buildPostRequest(this, "medical/findCheckHistoryNew", map).execute(new SubscriberNetCallBack<HistoryInfoemationBean>() {
            @Override
            protected void onSuccess(HistoryInfoemationBean response, int id) {
                Progress.dismiss();
                try {
                    // A null response, null list or empty list shows the empty view; otherwise the
                    // adapter's items are replaced and the adapter is notified.
                    if (response != null && response.getList() != null && response.getList().size() > 0) {
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        historyInformationAdapter.clear();
                        historyInformationAdapter.addAll(response.getList());
                        historyInformationAdapter.notifyDataSetChanged();
                    } else {
                        helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                    }
                } catch (Exception e) {
                    Logging.d(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
                // Dismisses the progress dialog and shows the error view, whose tap repeats the
                // request with the current filters.
                Progress.dismiss();
                helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
            }
        });
    }

}
