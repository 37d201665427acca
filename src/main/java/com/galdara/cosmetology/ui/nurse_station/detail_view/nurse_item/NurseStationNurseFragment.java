/*
 * Shows one visit's nursing work: items still to execute in an actionable list, and finished items
 * in a separate history list. initView reads the visit from the arguments, wires the pending list,
 * its page-status helper and this fragment as confirm listener, then loads both lists in one
 * request. A confirm click returns through onConfirmExecut, which posts the execution. On success
 * it updates the item in executEntityList and rebinds its row, turning the row read-only. The
 * adapter and this fragment share executEntityList, so adapter positions index it directly.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.nurse_item;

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

public class NurseStationNurseFragment extends BaseFragment implements NurseStationExecutNurseAdapter.OnNurseConfirmExecutListener {
    private LinearLayout nurseHistoryListLl;
    private PageStatusHelper savedHelper;
    private RecyclerView executRv,nurseHistoryListRv;
    private NurseStationExecutNurseAdapter nurseAdapter;
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;
    private List<NurseStationHistoryEntity.ScPresaleInfosBean> executEntityList;

    /**
     * The bundle key must match the one read in initView. Creating the fragment any other way
     * leaves getArguments null there.
     */
    public static NurseStationNurseFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivedListBean",receivedListBean);
        NurseStationNurseFragment fragment = new NurseStationNurseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_nurse_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        receivedListBean = getArguments().getParcelable("receivedListBean");
        savedHelper = new PageStatusHelper(context);
        // This same list instance is handed to the adapter below and later filled in place, which
        // keeps adapter positions and executEntityList aligned.
        executEntityList = new ArrayList<>();
        executRv = view.findViewById(R.id.nurse_station_execut_nurse_rv);
        nurseHistoryListLl = view.findViewById(R.id.nurse_historyList_ll);
        nurseHistoryListRv = view.findViewById(R.id.nurse_historyList_rv);
        nurseAdapter = new NurseStationExecutNurseAdapter(executEntityList);
        executRv.setLayoutManager(new LinearLayoutManager(context));
        executRv.setAdapter(nurseAdapter);
        // bindView ties the helper's status display to the pending list, and the later
        // refreshPageStatus calls choose which state it shows.
        savedHelper.bindView(executRv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        nurseAdapter.setOnNurseConfirmExecutListener(this);
        getSavedData();
    }

    private void getSavedData(){
        ApiParameter<String,Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", receivedListBean.getMemberId())
                .add("processId", receivedListBean.getProcessId())
                .add("medicalType", 9);
        HttpManager.buildPostRequest(this,"medical/findCheckHistoryForNurse",parameter).execute(new SubscriberNetCallBack<NurseStationHistoryEntity>() {
            @Override
            protected void onSuccess(NurseStationHistoryEntity response, int id) {
                // Only the pending list drives the page status. With zero pending items the empty
                // state shows even when history items exist.
                savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                if(response.getScPresaleInfos().size() > 0) {
                    // addAll appends to the shared list, and getSavedData runs once per view, from
                    // initView. setNewData receives that same list, so the adapter keeps sharing
                    // it.
                    executEntityList.addAll(response.getScPresaleInfos());
                    nurseAdapter.setNewData(executEntityList);
                }
                // The history section is hidden entirely when there are no past items. When there
                // are, a new adapter is built from the response list.
                if(response.getHistoryPresaleInfos().size() > 0){
                    nurseHistoryListLl.setVisibility(View.VISIBLE);
                    NurseStationHistoryNurseAdapter adapter = new NurseStationHistoryNurseAdapter(response.getHistoryPresaleInfos());
                    nurseHistoryListRv.setLayoutManager(new LinearLayoutManager(context));
                    nurseHistoryListRv.setAdapter(adapter);
                }else{
                    nurseHistoryListLl.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onFailure(String message) {
                // On a failed load the error state and the server message appear, and the pending
                // list is left untouched.
                savedHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                ToastUitl.showShort(message);
            }
        });
    }
    /**
     * Posts one execution with the current user as operator. The UI changes only in onSuccess, so
     * a failed call leaves the row pending, with its typed text still in the field.
     */
    private void confirmExecutive(String excuteDetailId,final String confirmText,final int position){
        ApiParameter<String,Object> parameter = new ApiParameter<>();
        parameter.add("excuteDetailId",excuteDetailId)
                .add("operationId", BaseCommonConstant.getUser().getId())
                .add("feedback",confirmText)
                .add("type", 4);
        HttpManager.buildPostRequest(this,"medical/toDoExcute",parameter).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object response, int id) {
                ToastUitl.showShort("执行成功");
                // Any status other than "1" makes convert show the read-only state. Copying the
                // feedback lets the plain text view show what was typed. notifyItemChanged rebinds
                // only this row, and that rebind also removes its click listener.
                executEntityList.get(position).setStatus("2");
                executEntityList.get(position).setFeedbackInfo(confirmText);
                nurseAdapter.notifyItemChanged(position);
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    @Override
    public void onConfirmExecut(int position, String confirmText) {
        // position is the adapter layout position, which is valid here because the adapter's data
        // is executEntityList itself.
        confirmExecutive(executEntityList.get(position).getExecutedetailId(),confirmText,position);
    }
}
