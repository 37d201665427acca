/*
 * Shows the reception detail for one consulting-list entry passed in through the arguments bundle.
 * A radio group switches a child container between three child fragments (basic, body, consult).
 * All three are built once in onViewCreated from the entry's member and process ids. Only the
 * basic one is added at start, and later tab changes replace the container's content with the
 * matching pre-built instance. One button opens an appointment dialog, which is created lazily and
 * kept until onDestroy cancels it; another opens the complete-reception dialog, and both buttons
 * are hidden when the entry's tab type is 2.
 */
package com.galdara.cosmetology.ui.InnerFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.ui.customerInfo.CustomerInforBasicFragment;
import com.galdara.cosmetology.ui.customerInfo.CustomerInforBodyFragment;
import com.galdara.cosmetology.ui.customerInfo.CustomerInforConsultFragment;
import com.galdara.cosmetology.ui.dialog.AppointmentDialog;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.view.CustomerInfoView;
import com.calratix.common.code.NoDoubleClickListener;

/**
 * 接诊详情
 */
public class CustomerInfoFragment extends BaseCosmetologyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Deserialized from the "dataBean" argument in onViewCreated; the child fragments, the info
     * view and both button handlers all read it, so it must be set before any of them run.
     */
    private ConsultingListBean.DataBean mDataBean;

    RadioGroup rg_customer;
    TextView txt_recept_next;
    TextView txt_complete_reception;
    CustomerInforBasicFragment customerInforBasicFragment;
    CustomerInforBodyFragment customerInforBodyFragment;
    CustomerInforConsultFragment customerInforConsultFragment;

    public CustomerInfoFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view; the framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_customer_info, null);
    }

    /**
     * Stores the entry under "dataBean", the same key onViewCreated reads back; onViewCreated
     * requires this argument, so the fragment is meant to be built through this factory.
     */
    public static CustomerInfoFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", dataBean);
        CustomerInfoFragment fragment = new CustomerInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        rg_customer = view.findViewById(R.id.rg_customer);
        rg_customer.setOnCheckedChangeListener(this);
        // The three child fragments are created up front and reused, so switching back to a tab
        // shows the same instance instead of a new one.
        customerInforBasicFragment = CustomerInforBasicFragment.newInstance(mDataBean.getMemberId(), mDataBean.getProcessId(), mDataBean.getAge());
        customerInforBodyFragment = CustomerInforBodyFragment.newInstance(mDataBean.getMemberId(), mDataBean.getProcessId(), mDataBean.getGender());
        customerInforConsultFragment = CustomerInforConsultFragment.newInstance(mDataBean.getMemberId(), mDataBean.getProcessId());
        FragmentUtils.add(getChildFragmentManager(), customerInforBasicFragment, R.id.fl_customer);
        txt_recept_next = view.findViewById(R.id.txt_recept_next);
        txt_complete_reception = view.findViewById(R.id.txt_complete_reception);

        ((CustomerInfoView) view.findViewById(R.id.cs_customer_info)).setData(mDataBean);
        // Tab type 2 hides the button with INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (mDataBean.getTabType() == 2) {
            txt_recept_next.setVisibility(View.INVISIBLE);
        }
        txt_recept_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is built on the first click and reused afterwards; the isShowing
                // check stops a second show while it is already open.
                if (mAppointmentDialog == null) {
                    mAppointmentDialog = new AppointmentDialog(getContext(), mDataBean);
                }
                if (!mAppointmentDialog.isShowing()) {
                    mAppointmentDialog.show();
                }
            }
        });
        if (mDataBean.getTabType() == 2) {
            txt_complete_reception.setVisibility(View.INVISIBLE);
        }
        txt_complete_reception.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showCompleteReceptDialog(mDataBean,true);
            }
        });
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each checked id maps to one pre-built child fragment; any other id leaves the container
        // unchanged.
        if (checkedId == R.id.txt_basic_info) {
            FragmentUtils.replace(getChildFragmentManager(), customerInforBasicFragment, R.id.fl_customer);
        } else if (checkedId == R.id.txt_body_info) {
            FragmentUtils.replace(getChildFragmentManager(), customerInforBodyFragment, R.id.fl_customer);
        } else if (checkedId == R.id.txt_consult_info) {
            FragmentUtils.replace(getChildFragmentManager(), customerInforConsultFragment, R.id.fl_customer);
        }
    }

    /**
     * Empty; clicks are handled by the NoDoubleClickListener instances set in onViewCreated.
     */
    @Override
    public void onClick(View v) {
    }

    private AppointmentDialog mAppointmentDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the dialog so it does not outlive the fragment, then drops the reference.
        if (mAppointmentDialog != null) {
            mAppointmentDialog.cancel();
            mAppointmentDialog = null;
        }
    }
}
