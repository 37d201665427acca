/*
 * Shows the current and past cosmetology items of one received customer at the nurse station, and
 * lets the nurse confirm pending items. On view creation it reads the customer bean from the
 * arguments and binds the current list to an adapter and a page-status helper. It then posts one
 * request that fills both the current list and the history section. The current items live in
 * executEntityList, which this fragment and the adapter share. A confirm tap comes back through
 * onConfirmExecut, posts the execution, and on success marks that row in the shared list and
 * redraws only that row.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.cosmetology_item;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.nurse_station.NurseStationHistoryEntity;
import com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer.OuPatientCustomerEntity;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 护理站--美容
 */
public class NurseStationCosmetologyFragment extends BaseFragment implements NurseStationExecutCosmetologyAdapter.OnCosmetologyConfirmExecutListener {
    private RecyclerView executRv;
    private LinearLayout historyListLl;
    private RecyclerView historyListRv;
    private NurseStationExecutCosmetologyAdapter cosmetologyAdapter;
    private PageStatusHelper savedHelper;
    private List<NurseStationHistoryEntity.ScPresaleInfosBean> executEntityList;
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;

    /**
     * Stores the bean under "receivedListBean", the key initView reads back, so the fragment
     * should be built through this method.
     */
    public static NurseStationCosmetologyFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivedListBean", receivedListBean);
        NurseStationCosmetologyFragment fragment = new NurseStationCosmetologyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_cosmetology_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Order matters: the list is created before the adapter that wraps it, and the adapter and
     * status helper are bound before getSavedData, whose callback writes to both.
     */
    private void initView(View view) {
        receivedListBean = getArguments().getParcelable("receivedListBean");
        savedHelper = new PageStatusHelper(context);
        executEntityList = new ArrayList<>();
        executRv = view.findViewById(R.id.nurse_station_execut_cosmetology_rv);
        historyListLl = view.findViewById(R.id.nurse_cosmetology_historyList_ll);
        historyListRv = view.findViewById(R.id.nurse_cosmetology_historyList_rv);
        // The adapter keeps this list itself, so later addAll and setStatus calls on it show up
        // once the adapter is notified.
        cosmetologyAdapter = new NurseStationExecutCosmetologyAdapter(executEntityList);
        executRv.setLayoutManager(new LinearLayoutManager(context));
        executRv.setAdapter(cosmetologyAdapter);
        // The helper switches executRv between content, empty and error states from the request
        // callbacks.
        savedHelper.bindView(executRv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        // Registering the fragment routes each pending row's confirm tap to onConfirmExecut.
        cosmetologyAdapter.setOnCosmetologyConfirmExecutListener(this);
        getSavedData();
    }

    /**
     * 获取该类型已开单/已执行列表数据
     */
    private void getSavedData() {
        // The query is keyed by the user's merchant id and the bean's member and process ids;
        // medicalType is always the fixed value 7.
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", receivedListBean.getMemberId())
                .add("processId", receivedListBean.getProcessId())
                .add("medicalType", 7);
        HttpManager.buildPostRequest(this, "medical/findCheckHistoryForNurse", parameter).execute(new SubscriberNetCallBack<NurseStationHistoryEntity>() {
            @Override
            protected void onSuccess(NurseStationHistoryEntity response, int id) {
                // Only the current list sets the page state: zero current items shows STATUS_EMPTY
                // even when history exists, and one or more shows content.
                savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                if (response.getScPresaleInfos().size() > 0) {
                    // Appending to the shared list and passing that same list to setNewData keeps
                    // adapter positions equal to list indexes, which onConfirmExecut relies on.
                    executEntityList.addAll(response.getScPresaleInfos());
                    cosmetologyAdapter.setNewData(executEntityList);
                }
                // The history section is shown only when it has items, and a new history adapter
                // is built on each response.
                if (response.getHistoryPresaleInfos().size() > 0) {
                    historyListLl.setVisibility(View.VISIBLE);
                    NurseStationHistoryCosmetologyAdapter historyCosmetologyAdapter = new NurseStationHistoryCosmetologyAdapter(response.getHistoryPresaleInfos());
                    historyListRv.setLayoutManager(new LinearLayoutManager(context));
                    historyListRv.setAdapter(historyCosmetologyAdapter);
                } else {
                    historyListLl.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure both lists are left as they were, and the server message is toasted.
                savedHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 确认执行
     */
    private void confirmExecutive(String excuteDetailId, final String confirmText, final int position) {
        // Sends the row's execution-detail id, the current user's id as operator and the typed
        // feedback; type is always the fixed value 6.
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("excuteDetailId", excuteDetailId)
                .add("operationId", BaseCommonConstant.getUser().getId())
                .add("feedback", confirmText)
                .add("type", 6);
        HttpManager.buildPostRequest(this, "medical/toDoExcute", parameter).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object response, int id) {
                ToastUitl.showShort("执行成功");
                // Any status other than "1" renders the row as executed in the adapter. For
                // example, the row at position 3 goes from "1" to "2", gets the feedback text, and
                // is the only row rebound.
                executEntityList.get(position).setStatus("2");
                executEntityList.get(position).setFeedbackInfo(confirmText);
                cosmetologyAdapter.notifyItemChanged(position);
            }

            @Override
            protected void onFailure(String message) {
                // On failure the row is not rebound, so its typed text and confirm button stay in
                // place for another try.
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    public void onConfirmExecut(int position, String confirmText) {
        confirmExecutive(executEntityList.get(position).getExecutedetailId(), confirmText, position);
    }

}
