/*
 * Shows a member's account top-up records in a list. newInstance stores the CustomerAccountEntity
 * in the fragment arguments, and onViewCreated calls initView. initView reads the entity back,
 * binds the page-status helper to the RecyclerView and sends one POST to
 * newMedical/getChargePresaleInfo with type 3. On success a new AccountPaidAdapter wraps the
 * response and the helper shows either the content or the empty state; on failure only a toast
 * appears.
 */
package com.galdara.cosmetology.ui.new_consultation.recharge_detail.account_paid_item;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.CustomerAccountEntity;
import com.galdara.cosmetology.ui.new_consultation.recharge_detail.RechargeEntity;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.utils.ApiParameter;

import java.util.List;

/**
 * 充值明细界面-账户充值
 */
public class AccountPaidFragment extends BaseFragment {

    private RecyclerView accountPaidRv;
    private AccountPaidAdapter accountPaidAdapter;
    private PageStatusHelper pageStatusHelper;
    private CustomerAccountEntity accountEntity;


    /**
     * The entity is stored under the "accountEntity" key, the same key initView reads, so the
     * fragment must be built through this method for getArguments() to hold it.
     */
    public static AccountPaidFragment newInstance(CustomerAccountEntity accountEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("accountEntity", accountEntity);
        AccountPaidFragment accountPaidFragment = new AccountPaidFragment();
        accountPaidFragment.setArguments(bundle);
        return accountPaidFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_paid_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        pageStatusHelper = new PageStatusHelper(context);
        accountEntity = getArguments().getParcelable("accountEntity");
        accountPaidRv = view.findViewById(R.id.account_paid_rv);
        // The helper is bound before the request starts, so the success callback can switch the
        // list between the content and empty states.
        pageStatusHelper.bindView(accountPaidRv);
        pageStatusHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        getAccountPaidRechargeList();
    }

    private void getAccountPaidRechargeList() {
        ApiParameter<String, Object> parameterList = new ApiParameter<>();
        // The memberId comes from the passed entity; ArrearageFragment calls the same endpoint
        // with type 0 instead of 3.
        parameterList.add("memberId", accountEntity.getMemberId()).add("type", 3);
        HttpManager.buildPostRequest(this, "newMedical/getChargePresaleInfo", parameterList).execute(new SubscriberNetCallBack<List<RechargeEntity>>() {

            @Override
            protected void onSuccess(List<RechargeEntity> response, int id) {
                // The adapter and layout manager are created here, not in initView, so the list
                // has no adapter until the first successful response.
                accountPaidAdapter = new AccountPaidAdapter(response);
                accountPaidRv.setLayoutManager(new LinearLayoutManager(context));
                accountPaidRv.setAdapter(accountPaidAdapter);
                // An empty response shows the empty-page state instead of a blank list.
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
}
