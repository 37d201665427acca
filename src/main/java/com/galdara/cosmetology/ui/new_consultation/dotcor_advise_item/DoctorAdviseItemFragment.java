/*
 * Shows one consultation's doctor advice: an edit box for the current advice, a save action and a
 * list of earlier advice. The consultation bean comes from the fragment arguments and is read when
 * the view is created, after which a lookup fills the screen. Saving posts the text with the
 * merchant, member, process and user ids, and on success repeats the lookup.
 */
package com.galdara.cosmetology.ui.new_consultation.dotcor_advise_item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

public class DoctorAdviseItemFragment extends BaseFragment {

    private EditText add_doctor_advise_et;
    private TextView save_dotcor_advise_tv;
    private RecyclerView doctor_advise_history_rv;
    private int tabType;
    private ConsultingListBean.DataBean mDataBean;
    private LinearLayout historyDoctorAdviseLl;

    /**
     * Create the fragment here, because initView reads the bean back under the same "dataBean" key
     * and uses it without a null check.
     */
    public static DoctorAdviseItemFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        DoctorAdviseItemFragment fragment = new DoctorAdviseItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor_advise_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        // tabType is read later in the lookup callback, where a value of 2 enters the prefill
        // branch; the text is still only set when a current entry exists.
        tabType = mDataBean.getTabType();
        add_doctor_advise_et = view.findViewById(R.id.add_doctor_advise_et);
        save_dotcor_advise_tv = view.findViewById(R.id.save_dotcor_advise_tv);
        doctor_advise_history_rv = view.findViewById(R.id.doctor_advise_history_rv);
        historyDoctorAdviseLl = view.findViewById(R.id.history_doctor_advise_ll);
        // Clicks on the save view go to this fragment's onClick, which dispatches by view id.
        save_dotcor_advise_tv.setOnClickListener(this);
        // The first lookup runs only after the views are bound, because its callback writes into
        // them.
        getSavedDoctorAdvise();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save_dotcor_advise_tv: {
                saveDoctorAdvise();
                break;
            }
        }
    }

    private void saveDoctorAdvise() {
        ApiParameter<String, Object> apiParameter = new ApiParameter<>();
        apiParameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", mDataBean.getMemberId())
                .add("processId", mDataBean.getProcessId())
                .add("userId", BaseCommonConstant.getUser().getId());
        // The ids are added before this check, but an empty box stops here with a short toast, and
        // no request is sent; text made only of spaces is not empty and still goes through.
        if(TextUtils.isEmpty(add_doctor_advise_et.getText().toString())) {
            ToastUitl.showShort("请输入医嘱");
            return;
        }
        apiParameter.add("advice", add_doctor_advise_et.getText().toString());
        HttpManager.buildPostRequest(this, "medical/addMedicalAdvice", apiParameter).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object response, int id) {
                ToastUitl.showShort("保存成功");
                // Reloading after a save refreshes both the edit box and the history list from the
                // server.
                getSavedDoctorAdvise();
            }

            @Override
            protected void onFailure(String message) {
                // A failure only shows the callback's message, and the edit box keeps the unsaved
                // text.
                ToastUitl.showShort(message);
            }
        });
    }

    private void getSavedDoctorAdvise() {
        ApiParameter<String, Object> apiParameter = new ApiParameter<>();
        apiParameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", mDataBean.getMemberId())
                .add("processId", mDataBean.getProcessId());
        HttpManager.buildPostRequest(this, "medical/getMedicalAdvice", apiParameter).execute(new SubscriberNetCallBack<DoctorAdviseHistoryEntity>() {
            @Override
            protected void onSuccess(DoctorAdviseHistoryEntity response, int id) {
                // Both lists are read without null checks, so the reply must carry them; for
                // example, a reply with one current entry puts that entry's text in the box, while
                // an empty current list leaves the box as typed.
                if (response.getNewAdvice().size() > 0 || tabType == 2) {
                    if (response.getNewAdvice().size() > 0) {
                        add_doctor_advise_et.setText(response.getNewAdvice().get(0).getAdvice());
                    }
                }
                if(response.getHisAdvice().size() > 0) {
                    historyDoctorAdviseLl.setVisibility(View.VISIBLE);
                    // Each load builds a new adapter and layout manager instead of updating the
                    // old ones, so the list shows exactly the latest reply.
                    DoctorAdviseHistoryAdapter doctorAdviseHistoryAdapter = new DoctorAdviseHistoryAdapter(response.getHisAdvice());
                    doctor_advise_history_rv.setLayoutManager(new LinearLayoutManager(context));
                    doctor_advise_history_rv.setAdapter(doctorAdviseHistoryAdapter);
                }else {
                    // An empty history hides the whole section, including any list set by an
                    // earlier load.
                    historyDoctorAdviseLl.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

}
