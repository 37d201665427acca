/*
 * Shows the inspection tab of a nurse station visit: a list of pending inspection items and, below
 * it, a list of past ones. initView wires the pending RecyclerView to
 * NurseStationExecutInspectAdapter over executEntityList, registers this fragment as its confirm
 * listener, and loads both lists with one request. When the nurse confirms a pending row,
 * confirmExecutive sends that row's execution detail id together with the typed feedback. On
 * success it marks the same list element as executed and rebinds the row. executEntityList is
 * shared by the fragment and the adapter, so adapter positions index it directly.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.inspect_item;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * 护士站-门诊客户处-详情视图-检验界面
 */
public class NurseStationInspectFragment extends BaseFragment implements NurseStationExecutInspectAdapter.OnInspectConfirmExecutListener {

    /**
     * Visit record read from the arguments; it supplies memberId and processId when loading the
     * lists.
     */
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;

    /**
     * Bound to the pending RecyclerView; its state is chosen from the pending list only, while the
     * history container is shown or hidden separately.
     */
    private PageStatusHelper savedHelper;
    private RecyclerView executRv;
    private LinearLayout nurse_inspect_historyList_ll;
    private RecyclerView nurse_inspect_historyList_rv;

    //待执行的检验项目
    private List<NurseStationHistoryEntity.ScPresaleInfosBean> executEntityList;
    /**
     * Built on executEntityList in initView and later handed the same list again, so its row
     * positions match the fragment's list.
     */
    private NurseStationExecutInspectAdapter executInspectAdapter;

    /**
     * Carries the visit record in the arguments under "receivedListBean", the key that initView
     * reads back.
     */
    public static NurseStationInspectFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean) {

        Bundle args = new Bundle();
        args.putParcelable("receivedListBean", receivedListBean);

        NurseStationInspectFragment fragment = new NurseStationInspectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_inspect_layout, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        receivedListBean = getArguments().getParcelable("receivedListBean");

        savedHelper = new PageStatusHelper(context);
        executEntityList = new ArrayList<>();
        executRv = view.findViewById(R.id.nurse_station_execut_inspect_rv);

        nurse_inspect_historyList_ll = view.findViewById(R.id.nurse_inspect_historyList_ll);
        nurse_inspect_historyList_rv = view.findViewById(R.id.nurse_inspect_historyList_rv);

        executRv.setLayoutManager(new LinearLayoutManager(context));
        executInspectAdapter = new NurseStationExecutInspectAdapter(executEntityList);
        executRv.setAdapter(executInspectAdapter);
        savedHelper.bindView(executRv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));

        // Registering here means every confirm tap in the pending list reaches onConfirmExecut.
        executInspectAdapter.setOnInspectConfirmExecutListener(this);

        getSavedData();
    }

    /**
     * Called once, from initView, so executEntityList is still empty when the results are
     * appended.
     */
    private void getSavedData() {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", receivedListBean.getMemberId())
                .add("processId", receivedListBean.getProcessId())
                .add("medicalType", 1);

        HttpManager.buildPostRequest(this, "medical/findCheckHistoryForNurse", parameter)
                .execute(new SubscriberNetCallBack<NurseStationHistoryEntity>() {
                    @Override
                    protected void onSuccess(NurseStationHistoryEntity response, int id) {
                        // The state depends only on the pending list: with 0 pending items the
                        // empty state shows even when history exists.
                        savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                        //待执行的检验项目
                        if (response.getScPresaleInfos().size() > 0) {
                            executEntityList.addAll(response.getScPresaleInfos());
                            // setNewData receives the same list the adapter was built on, which
                            // refreshes the rows after addAll.
                            executInspectAdapter.setNewData(executEntityList);
                        }

                        //历史检验项目
                        if (response.getHistoryPresaleInfos().size() > 0) {
                            nurse_inspect_historyList_ll.setVisibility(View.VISIBLE);
                            // The history list is display-only, so a fresh adapter and layout
                            // manager are simply built from each response.
                            NurseStationHistoryInspectAdapter adapter = new NurseStationHistoryInspectAdapter(response.getHistoryPresaleInfos());
                            nurse_inspect_historyList_rv.setLayoutManager(new LinearLayoutManager(context));
                            nurse_inspect_historyList_rv.setAdapter(adapter);
                        } else {
                            // With no history, the whole container is hidden, not just the
                            // RecyclerView.
                            nurse_inspect_historyList_ll.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed load shows the error state over the pending list and a toast
                        // with the message.
                        savedHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * 执行确认
     *
     * @param excuteDetailId 执行明细id
     * @param confirmText    执行反馈
     */
    private void confirmExecutive(String excuteDetailId, final String confirmText, final int position) {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("excuteDetailId", excuteDetailId)
                .add("operationId", BaseCommonConstant.getUser().getId())
                .add("feedback", confirmText)
                .add("type", 2);

        HttpManager.buildPostRequest(this, "medical/toDoExcute", parameter)
                .execute(new SubscriberNetCallBack() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        ToastUitl.showShort("执行成功");

                        // Updating the shared list in place and then calling notifyItemChanged
                        // makes convert rebind the row in its executed form: feedback field
                        // hidden, saved feedback shown, click handler removed.
                        executEntityList.get(position).setStatus("2");
                        executEntityList.get(position).setFeedbackInfo(confirmText);
                        executInspectAdapter.notifyItemChanged(position);
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    public void onConfirmExecut(int position, String confirmText) {
        // Looks up the execution detail id of the tapped row, relying on adapter positions
        // matching executEntityList.
        confirmExecutive(executEntityList.get(position).getExecutedetailId(), confirmText, position);
    }
}
