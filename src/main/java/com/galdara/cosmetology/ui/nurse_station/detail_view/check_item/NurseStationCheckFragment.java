/*
 * Shows a customer's check items to a nurse, with current items in one list that can be confirmed
 * and past items in a second list shown only when there are any. The fragment expects to be built
 * through newInstance, because initView reads the customer record from the arguments and then
 * calls getSavedData to load both lists. executEntityList is one list shared with checkAdapter, so
 * a row position the adapter reports indexes straight into it. A confirm tap goes through
 * onConfirmExecut to confirmExecutive, and on success only that row is changed and redrawn, with
 * no reload.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.check_item;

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

public class NurseStationCheckFragment extends BaseFragment implements NurseStationExecutCheckAdapter.OnCheckConfirmExecutListener {
    /**
     * Customer record taken from the arguments; its member and process IDs feed the check request.
     */
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;

    /**
     * Switches executRv between content, empty and error states according to the request result.
     */
    private PageStatusHelper savedHelper;
    private RecyclerView executRv;
    private RecyclerView historyListRv;
    private NurseStationExecutCheckAdapter checkAdapter;
    /**
     * Same list object handed to checkAdapter, so changes made here show up in the adapter and
     * adapter positions index this list.
     */
    private List<NurseStationHistoryEntity.ScPresaleInfosBean> executEntityList;
    /**
     * Wraps the history list; hidden when the response has no history items.
     */
    private LinearLayout nurseCheckHistoryListLl;

    /**
     * Stores the record as a Parcelable under "receivedListBean"; initView reads it back with the
     * same key.
     */
    public static NurseStationCheckFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivedListBean", receivedListBean);
        NurseStationCheckFragment checkFragment = new NurseStationCheckFragment();
        checkFragment.setArguments(bundle);
        return checkFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_check_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // Arguments must be present with this key, because receivedListBean is used without a null
        // check when the request is built.
        receivedListBean = getArguments().getParcelable("receivedListBean");
        savedHelper = new PageStatusHelper(context);
        executEntityList = new ArrayList<>();

        executRv = view.findViewById(R.id.nurse_station_execut_check_rv);
        nurseCheckHistoryListLl = view.findViewById(R.id.nurse_check_historyList_ll);
        historyListRv = view.findViewById(R.id.nurse_check_historyList_rv);

        executRv.setLayoutManager(new LinearLayoutManager(context));
        checkAdapter = new NurseStationExecutCheckAdapter(executEntityList);
        executRv.setAdapter(checkAdapter);
        // The status helper is bound before the request starts, so getSavedData can switch its
        // state in either callback.
        savedHelper.bindView(executRv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        checkAdapter.setOnCheckConfirmExecutListener(this);

        getSavedData();
    }

    /**
     * 获取检查数据
     */
    private void getSavedData() {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        // The merchant ID comes from the logged-in user and the member and process IDs from the
        // passed record.
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", receivedListBean.getMemberId())//会员ID
                .add("processId", receivedListBean.getProcessId())
                .add("medicalType", 2);

        HttpManager.buildPostRequest(this, "medical/findCheckHistoryForNurse", parameter)
                .execute(new SubscriberNetCallBack<NurseStationHistoryEntity>() {
                    @Override
                    protected void onSuccess(NurseStationHistoryEntity response, int id) {
                        // Only the current items decide the page state: with 0 current items and 3
                        // history items, executRv shows the empty state while the history list is
                        // still shown.
                        savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);

                        if (response.getScPresaleInfos().size() > 0) {
                            // New items are appended to the shared list, and that same list is
                            // then handed back to the adapter.
                            executEntityList.addAll(response.getScPresaleInfos());
                            checkAdapter.setNewData(executEntityList);
                        }

                        if (response.getHistoryPresaleInfos().size() > 0) {
                            nurseCheckHistoryListLl.setVisibility(View.VISIBLE);
                            NurseStationHistoryCheckAdapter historyAdapter = new NurseStationHistoryCheckAdapter(response.getHistoryPresaleInfos());
                            historyListRv.setLayoutManager(new LinearLayoutManager(context));
                            historyListRv.setAdapter(historyAdapter);
                        } else {
                            nurseCheckHistoryListLl.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the list shows the error state and the server message is
                        // shown as a toast.
                        savedHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * 确认执行
     */
    private void confirmExecutive(String excuteDetailId, final String confirmText, final int position) {
        // Sends the execution detail ID, the current user as operator and the typed feedback; the
        // position is kept so the success callback can update that row.
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("excuteDetailId", excuteDetailId)//执行明细ID
                .add("operationId", BaseCommonConstant.getUser().getId())//操作人ID
                .add("feedback", confirmText)//执行反馈
                .add("type", 1);

        HttpManager.buildPostRequest(this, "medical/toDoExcute", parameter)
                .execute(new SubscriberNetCallBack() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        ToastUitl.showShort("执行成功");
                        //更改状态
                        executEntityList.get(position).setStatus("2");
                        executEntityList.get(position).setFeedbackInfo(confirmText);
                        checkAdapter.notifyItemChanged(position);
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    public void onConfirmExecut(int position, String confirmText) {
        // The position comes from the adapter's getLayoutPosition at tap time and is used to look
        // up the detail ID in the shared list.
        confirmExecutive(executEntityList.get(position).getExecutedetailId(), confirmText, position);
    }
}
