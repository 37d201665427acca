/*
 * Shows a visit's pending treatments for confirmation and, beneath them, its treatment history.
 * Once the view is created, the fragment reads the visit from its arguments and wires the pending
 * list to NurseStationExecutTreatAdapter with itself as the confirm listener. It then posts one
 * history request, whose response fills the shared pending list and builds a history adapter. A
 * confirm tap posts the item's execute id with the feedback, and on success marks that same list
 * entry executed and rebinds only its row.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.treat_item;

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

public class NurseStationTreatFragment extends BaseFragment implements NurseStationExecutTreatAdapter.OnTreatConfirmExecutListener {
    /**
     * Visit passed in through newInstance; its member and process ids key the history request.
     */
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;
    private NurseStationExecutTreatAdapter treatAdapter;
    private RecyclerView executRv, historyListRv;
    private LinearLayout nurseTreatHistoryListLl;
    private PageStatusHelper savedHelper;
    /**
     * Single list shared with treatAdapter, so positions reported by the adapter index straight
     * into it, and edits made here show after a notify.
     */
    private List<NurseStationHistoryEntity.ScPresaleInfosBean> executEntityList;

    /**
     * Parcels the visit into the arguments Bundle so it is restored with the fragment; initView
     * reads it back under the same key.
     */
    public static NurseStationTreatFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivedListBean", receivedListBean);
        NurseStationTreatFragment fragment = new NurseStationTreatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_treat_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        receivedListBean = getArguments().getParcelable("receivedListBean");
        // The status helper wraps the pending list and switches it between content, empty and
        // error pages.
        savedHelper = new PageStatusHelper(context );
        executEntityList = new ArrayList<>();
        executRv = view.findViewById(R.id.nurse_station_execut_treat_rv);
        nurseTreatHistoryListLl= view.findViewById(R.id.nurse_treat_historyList_ll);
        historyListRv = view.findViewById(R.id.nurse_treat_historyList_rv);
        treatAdapter = new NurseStationExecutTreatAdapter(executEntityList);
        executRv.setLayoutManager(new LinearLayoutManager(context));
        executRv.setAdapter(treatAdapter);
        savedHelper.bindView(executRv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        treatAdapter.setOnTreatConfirmExecutListener(this);
        // The data is loaded once per view creation; nothing here requests it again.
        getSavedData();
    }

    private void getSavedData(){
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", receivedListBean.getMemberId())
                .add("processId", receivedListBean.getProcessId())
                .add("medicalType", 3);

        HttpManager.buildPostRequest(this, "medical/findCheckHistoryForNurse", parameter)
                .execute(new SubscriberNetCallBack<NurseStationHistoryEntity>() {
                    @Override
                    protected void onSuccess(NurseStationHistoryEntity response, int id) {
                        // The page state depends only on pending items, so with none the empty
                        // page shows even when history exists.
                        savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                        if (response.getScPresaleInfos().size() > 0){
                            // Adds to the list the adapter already holds; passing that same list
                            // to setNewData makes the adapter redraw with it.
                            executEntityList.addAll(response.getScPresaleInfos());
                            treatAdapter.setNewData(executEntityList);
                        }

                        if (response.getHistoryPresaleInfos().size() > 0){
                            nurseTreatHistoryListLl.setVisibility(View.VISIBLE);
                            // A fresh history adapter is built from each response rather than kept
                            // in a field.
                            NurseStationHistoryTreatAdapter adapter = new NurseStationHistoryTreatAdapter(response.getHistoryPresaleInfos());
                            historyListRv.setLayoutManager(new LinearLayoutManager(context));
                            historyListRv.setAdapter(adapter);
                        }else {
                            nurseTreatHistoryListLl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        savedHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    public void onConfirmExecut(int pos, String remarkStr) {
        // pos comes from the adapter's layout position, so it indexes executEntityList directly;
        // for example, tapping the third pending row sends the execute id of entry 2.
        confirmExecutive(executEntityList.get(pos).getExecutedetailId(), remarkStr, pos);
    }

    private void confirmExecutive(String excuteDetailId, final String feedbackStr, final int pos){
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("excuteDetailId", excuteDetailId)
                .add("operationId", BaseCommonConstant.getUser().getId())
                .add("feedback", feedbackStr)
                .add("type", 3);

        HttpManager.buildPostRequest(this, "medical/toDoExcute", parameter)
                .execute(new SubscriberNetCallBack() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        ToastUitl.showShort("执行成功");
                        // Setting status "2" and the feedback, then notifying the row, makes
                        // convert rebind it as executed: the input hides, the feedback shows as
                        // text and the click handler is removed. For example, confirming row 0
                        // with feedback "done" leaves row 0 showing "done" and no tappable badge.
                        executEntityList.get(pos).setStatus("2");
                        executEntityList.get(pos).setFeedbackInfo(feedbackStr);
                        treatAdapter.notifyItemChanged(pos);
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the item keeps its previous status and its row is not
                        // rebound, so the typed feedback stays in the input for another try.
                        ToastUitl.showShort(message);
                    }
                });
    }
}
