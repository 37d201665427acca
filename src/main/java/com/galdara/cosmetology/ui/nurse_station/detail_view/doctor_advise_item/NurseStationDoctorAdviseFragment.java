/*
 * Shows the saved medical advice for one received outpatient visit in a single text view.
 * newInstance stores the visit record in the arguments bundle, and onViewCreated reads it back
 * through initView. initView then sends one request keyed by merchant, member and process id. When
 * the response arrives, the first entry of its new-advice list, if there is one, is written into
 * the text view; a failure only shows a short toast.
 */
package com.galdara.cosmetology.ui.nurse_station.detail_view.doctor_advise_item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.dotcor_advise_item.DoctorAdviseHistoryEntity;
import com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer.OuPatientCustomerEntity;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

/**
 * 护士站-门诊客户处-详情视图-医嘱界面
 */
public class NurseStationDoctorAdviseFragment extends BaseFragment {

    /**
     * Visit record restored from the arguments in initView; it supplies memberId and processId for
     * the advice request.
     */
    private OuPatientCustomerEntity.ReceivedListBean receivedListBean;
    private TextView history_doctor_advise_tv;

    /**
     * Create the fragment through this factory rather than the constructor: the record travels in
     * the arguments under the key "receivedListBean", which initView reads back by the same key.
     */
    public static NurseStationDoctorAdviseFragment newInstance(OuPatientCustomerEntity.ReceivedListBean receivedListBean) {

        Bundle args = new Bundle();
        args.putParcelable("receivedListBean", receivedListBean);

        NurseStationDoctorAdviseFragment fragment = new NurseStationDoctorAdviseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_doctor_advise_layout, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        receivedListBean = getArguments().getParcelable("receivedListBean");

        history_doctor_advise_tv = view.findViewById(R.id.history_doctor_advise_tv);

        // The request starts only after the text view has been looked up, because the success
        // callback writes straight into it.
        getSavedDoctorAdvise();

    }

    /**
     * 查看当前医生的保存医嘱
     */
    private void getSavedDoctorAdvise() {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", receivedListBean.getMemberId())
                .add("processId", receivedListBean.getProcessId());

        HttpManager.buildPostRequest(this, "medical/getMedicalAdvice", parameter)
                .execute(new SubscriberNetCallBack<DoctorAdviseHistoryEntity>() {
                    @Override
                    protected void onSuccess(DoctorAdviseHistoryEntity response, int id) {
                        // Only the first advice entry is displayed; with an empty list the text
                        // view keeps whatever text the layout gave it.
                        if (response.getNewAdvice().size() > 0) {
                            history_doctor_advise_tv.setText(response.getNewAdvice().get(0).getAdvice());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }


}
