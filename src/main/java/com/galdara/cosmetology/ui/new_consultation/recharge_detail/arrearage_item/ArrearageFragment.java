/*
 * Lists a member's arrearage records and lets each one be cancelled. initView reads the
 * CustomerAccountEntity passed through newInstance, creates the adapter over a list the fragment
 * owns, wires the cancel click and loads the list from newMedical/getChargePresaleInfo with type
 * 0. A cancel posts the record's presaleId to newMedical/cancelChargePresale and, on success,
 * reloads the whole list instead of removing the row locally. A failure in either request shows
 * only a toast.
 */
package com.galdara.cosmetology.ui.new_consultation.recharge_detail.arrearage_item;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.CustomerAccountEntity;
import com.galdara.cosmetology.ui.new_consultation.recharge_detail.RechargeEntity;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值明细界面-欠单
 */
public class ArrearageFragment extends BaseFragment {
    private RecyclerView arrearageRv;
    private ArrearageAdapter arrearageAdapter;
    /**
     * This is the one list the adapter was built over; each reload clears and refills it in place,
     * so the adapter keeps pointing at the current data.
     */
    private List<RechargeEntity> entityList;
    private PageStatusHelper pageStatusHelper;
    private CustomerAccountEntity accountEntity;

    public static ArrearageFragment newInstance(CustomerAccountEntity accountEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("accountEntity", accountEntity);
        ArrearageFragment rechargeFragment = new ArrearageFragment();
        rechargeFragment.setArguments(bundle);
        return rechargeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arrearage_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        pageStatusHelper = new PageStatusHelper(context);
        entityList = new ArrayList<>();
        accountEntity = getArguments().getParcelable("accountEntity");
        arrearageRv = view.findViewById(R.id.arrearage_rv);
        // The adapter is created here but is attached to the RecyclerView only inside the first
        // successful load.
        arrearageAdapter = new ArrearageAdapter(entityList);
        pageStatusHelper.bindView(arrearageRv);
        pageStatusHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        arrearageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the cancel view lead to a cancel request; any other child click
                // is ignored.
                if (view.getId() == R.id.arrearage_operation__tv) {
                    //取消
                    RechargeEntity entity = (RechargeEntity) adapter.getData().get(position);
                    cancelRacharge(entity.getPresaleId());
                }
            }
        });
        getArrearageRechargeList();
    }

    private void getArrearageRechargeList() {
        ApiParameter<String, Object> parameterList = new ApiParameter<>();
        parameterList.add("memberId", accountEntity.getMemberId()).add("type", 0);
        HttpManager.buildPostRequest(this, "newMedical/getChargePresaleInfo", parameterList).execute(new SubscriberNetCallBack<List<RechargeEntity>>() {

            @Override
            protected void onSuccess(List<RechargeEntity> response, int id) {
                // Clearing before adding replaces the old rows rather than appending, which
                // matters when the list is reloaded after a cancel.
                entityList.clear();
                entityList.addAll(response);
                // The layout manager and adapter are set again on each load, including every
                // reload after a cancel.
                arrearageRv.setLayoutManager(new LinearLayoutManager(context));
                arrearageRv.setAdapter(arrearageAdapter);
                // This call is needed because entityList was changed in place, without going
                // through the adapter.
                arrearageAdapter.notifyDataSetChanged();
                if (response.size() > 0) {
                    pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                } else {
                    pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Cancels one arrearage by its presaleId and then refetches the list, so a successful cancel
     * redraws every row from the server response.
     */
    private void cancelRacharge(String presaleId) {
        ApiParameter<String, Object> parameterList = new ApiParameter<>();
        parameterList.add("presaleId", presaleId);
        HttpManager.buildPostRequest(this, "newMedical/cancelChargePresale", parameterList).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object response, int id) {
                getArrearageRechargeList();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }
}
