/*
 * Shows a customer's account summary and records a recharge against one sub-account. newInstance
 * packs the account entity and a process id into the arguments, and onViewCreated reads them back,
 * fills the header views, wires the two tab buttons and opens the arrears tab with a simulated
 * click. The tabs swap two child fragments in one container by hiding both and showing the chosen
 * one, creating each only on first use. Saving checks the typed amount, posts it with the
 * sub-account, process id, remark and current user id, and goes back on success.
 */
package com.galdara.cosmetology.ui.new_consultation.recharge_detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.CustomerAccountEntity;
import com.galdara.cosmetology.ui.new_consultation.EditTextJudgeNumberWatche;
import com.galdara.cosmetology.ui.new_consultation.recharge_detail.account_paid_item.AccountPaidFragment;
import com.galdara.cosmetology.ui.new_consultation.recharge_detail.arrearage_item.ArrearageFragment;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

public class RechargeDetailFragment extends BaseFragment {

    private LinearLayout chargeBack;
    private TextView nameTv;
    private TextView ageTv;
    private TextView genderTv;
    private TextView phoneTv;
    private TextView allergicTv;
    private TextView treatmentStatusTv;
    private TextView currentBalanceTv;
    private TextView memberCardTypeTv;
    private EditText rechargeAmountEt;
    private EditText remarkEt;
    private TextView saveRechargeTv;
    private CustomerAccountEntity accountEntity;
    private TextView arrearageTv;
    private TextView accountPaidTv;
    private ArrearageFragment arrearageFragment;
    private AccountPaidFragment accountPaidFragment;
    /**
     * Supplied through newInstance and sent unchanged with the recharge request.
     */
    private String processId;
    //Fragment管理者
    private FragmentManager fragmentManager;
    //Fragment事务管理
    private FragmentTransaction transaction;


    /**
     * Arguments let the fragment rebuild its data after recreation, and both keys must match the
     * reads in initView.
     */
    public static RechargeDetailFragment newInstance(CustomerAccountEntity accountEntity, String processId) {
        Bundle args = new Bundle();
        args.putParcelable("accountEntity", accountEntity);
        args.putString("processId", processId);
        RechargeDetailFragment fragment = new RechargeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_recharge_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        // Read from the arguments rather than kept from newInstance, so a recreated fragment gets
        // the same entity and process id; a fragment built without newInstance has no arguments
        // here.
        accountEntity = getArguments().getParcelable("accountEntity");
        processId = getArguments().getString("processId");
        chargeBack = view.findViewById(R.id.charge_detail_back_ll);
        nameTv = view.findViewById(R.id.recharge_name_tv);
        ageTv = view.findViewById(R.id.recharge_age_tv);
        genderTv = view.findViewById(R.id.recharge_gender_tv);
        phoneTv = view.findViewById(R.id.recharge_phone_tv);
        allergicTv = view.findViewById(R.id.charge_allergic_tv);
        treatmentStatusTv = view.findViewById(R.id.recharge_treament_state_tv);
        currentBalanceTv = view.findViewById(R.id.current_balance_tv);
        memberCardTypeTv = view.findViewById(R.id.recharge_member_card_type_tv);
        rechargeAmountEt = view.findViewById(R.id.recharge_amount_et);
        remarkEt = view.findViewById(R.id.recharge_remark_et);
        saveRechargeTv = view.findViewById(R.id.save_inspect_tv);
        arrearageTv = view.findViewById(R.id.arrearage_tv);
        accountPaidTv = view.findViewById(R.id.account_paid_tv);

        EditTextJudgeNumberWatche editTextJudgeNumberWatche = new EditTextJudgeNumberWatche(rechargeAmountEt);
        rechargeAmountEt.addTextChangedListener(editTextJudgeNumberWatche);
        saveRechargeTv.setOnClickListener(this);

        nameTv.setText(accountEntity.getMemberName());
        ageTv.setText(accountEntity.getAge() + "岁");
        // A gender of "1" shows male, and any other value, null included, shows female.
        genderTv.setText(TextUtils.equals("1", accountEntity.getGender()) ? "男" : "女");
        phoneTv.setText(accountEntity.getMobile());

        // An allergy value of "0" hides the label, and any other value, null included, shows it.
        if (TextUtils.equals("0", accountEntity.getAllergy())) {
            allergicTv.setVisibility(View.GONE);
        } else {
            allergicTv.setVisibility(View.VISIBLE);
            allergicTv.setText("过敏");
        }
        // A visit count above 1 marks a return visit, and 1 or less marks a new customer. An empty
        // count leaves the label as laid out, and parseInt needs the count to be numeric.
        if (!TextUtils.isEmpty(accountEntity.getCount())) {
            treatmentStatusTv.setText(Integer.parseInt(accountEntity.getCount()) > 1 ? "复诊" : "新客");
        }

        // An empty principal shows ¥0.00; otherwise it is parsed as a double and formatted.
        String blance = TextUtils.isEmpty(accountEntity.getPrincapal()) ? "0.00" : DecimalFormatUtil.formatData(Double.parseDouble(accountEntity.getPrincapal()));
        currentBalanceTv.setText("¥" + blance);
        memberCardTypeTv.setText(accountEntity.getAccountName());

        arrearageTv.setOnClickListener(this);
        accountPaidTv.setOnClickListener(this);
        // Goes through onClick, so the arrears tab is selected and its fragment created before the
        // user taps anything. The listeners above must be set before this call.
        arrearageTv.performClick();

        chargeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can go back; with any other context the tap does
                // nothing.
                if (RechargeDetailFragment.this.context != null && RechargeDetailFragment.this.context instanceof Activity) {
                    ((Activity) RechargeDetailFragment.this.context).onBackPressed();
                }
            }
        });
        saveRechargeTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                saveRechargeData();
            }
        });
    }

    /**
     * Handles both tab buttons: each click hides every known child, shows the chosen one and swaps
     * the two tab backgrounds.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        //Fragment管理者
        fragmentManager = getChildFragmentManager();
        // Children restored after recreation are picked up again so they are not added twice.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof ArrearageFragment) {
                arrearageFragment = (ArrearageFragment) f;
            } else if (f instanceof AccountPaidFragment) {
                accountPaidFragment = (AccountPaidFragment) f;
            }
        }
        //Fragment事务管理
        transaction = fragmentManager.beginTransaction();
        // Hiding both before showing one keeps exactly one tab visible in the shared container.
        hideAllFragment(transaction);
        if (id == R.id.arrearage_tv){
            arrearageTv.setBackgroundResource(R.mipmap.recharge_left_selected_icon);
            accountPaidTv.setBackgroundResource(R.mipmap.recharge_right_unselected_icon);
            // Created and added only when neither this field nor a restored child holds one, so
            // the container never gets two copies.
            if (arrearageFragment == null){
                arrearageFragment = ArrearageFragment.newInstance(accountEntity);
                transaction.add(R.id.recharge_replace_fl, arrearageFragment);
            }
            transaction.show(arrearageFragment);
        }else if (id == R.id.account_paid_tv){
            arrearageTv.setBackgroundResource(R.mipmap.recharge_left_unselected_icon);
            accountPaidTv.setBackgroundResource(R.mipmap.recharge_right_selected_icon);
            if (accountPaidFragment == null){
                accountPaidFragment = AccountPaidFragment.newInstance(accountEntity);
                transaction.add(R.id.recharge_replace_fl, accountPaidFragment);
            }
            transaction.show(accountPaidFragment);
        }

        // Only tab clicks commit, and for any other id the transaction just begun is left
        // uncommitted. commitAllowingStateLoss lets a switch go through even after state has been
        // saved, so that switch can be lost if the activity is restored.
        if (id == R.id.arrearage_tv || id == R.id.account_paid_tv){
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The null checks cover tabs not yet created, such as the account-paid tab before its first
     * click.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (arrearageFragment != null){
            transaction.hide(arrearageFragment);
        }
        if (accountPaidFragment != null){
            transaction.hide(accountPaidFragment);
        }
    }

    private void saveRechargeData(){
        // Empty text is rejected before any parsing. Amounts at or below zero are rejected as
        // well: "0" or "0.00" gets the zero message, while "50" passes.
        if (TextUtils.isEmpty(rechargeAmountEt.getText().toString())){
            ToastUitl.showShort("请输入充值金额");
            return;
        }
        if (Double.parseDouble(rechargeAmountEt.getText().toString()) <= 0){
            ToastUitl.showShort("充值金额不能为零");
            return;
        }

        ApiParameter<String, Object> parameter = new ApiParameter<>();
        // The amount is sent as the typed text rather than the parsed double, so "50.0" goes out
        // exactly as typed.
        parameter.add("subaccountId", accountEntity.getSubaccountId())
                .add("processId", processId)
                .add("shouldPay", rechargeAmountEt.getText().toString())
                .add("remarks", remarkEt.getText().toString())
                .add("userId", BaseCommonConstant.getUser().getId());

        HttpManager.buildPostRequest(this, "newMedical/chargeMedicalCustomerAccount", parameter)
                .execute(new SubscriberNetCallBack() {
                    // On success the user is told the recharge was saved, and the screen is popped
                    // the same way as with the back button.
                    @Override
                    protected void onSuccess(Object response, int id) {
                        ToastUitl.showShort("保存成功");
                        if (RechargeDetailFragment.this.context != null && RechargeDetailFragment.this.context instanceof Activity) {
                            ((Activity) RechargeDetailFragment.this.context).onBackPressed();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Shows the returned message as it is, and the form keeps its input so the
                        // user can try again.
                        ToastUitl.showShort(message);
                    }
                });
    }
}
