/*
 * A form that settles (writes off) one hang-up entry using a pay amount, a write-off amount, a
 * pay-type spinner and a remark. When spinner position 1 is chosen, an account row appears;
 * tapping it fetches the member's card accounts once and opens a picker dialog whose choice is
 * stored in accountInfo. The confirm button checks both amounts, then postValue checks the pay
 * type and account, sends the settlement and calls the listener on success. tempEntity supplies
 * the hang-up and member ids, and restData clears the form and the cached account state for the
 * next entry.
 */
package com.calratix.smartcitypad.account_management;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.config.EditEmojiProxy;
import com.calratix.smartcitypad.config.EditTextJudgeNumberWatcher;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.newbeautifydialog.ChangeAccountDialog;
import com.calratix.smartcitypad.view.Progress;

import java.util.HashMap;
import java.util.Map;

public class SalesAccountView extends AccountManagementHeadView {
    private EditText payMoneyEdt, saleMoneyEdt, remarkEdtEdt;
    private LinearLayout openingAccount;
    private TextView openingAccountTxt;
    private Spinner spinner;
    /**
     * Stays null until the account list has loaded; null also means the next tap on the account
     * row fetches the list again.
     */
    private ChangeAccountDialog dialog;
    private MemberCardListBean.DataBean dataBean;
    /**
     * The chosen sub-account; postValue requires it when spinner position 1 is selected.
     */
    private MemberCardListBean.DataBean.SubaccountListBean accountInfo;
    private OnSalesAccountListener listener;
    private AppConfigDelegation delegation;

    public void setListener(OnSalesAccountListener listener) {
        this.listener = listener;
    }

    public SalesAccountView(Context context, AppConfigDelegation delegation) {
        super(context);
        this.delegation = delegation;
        payMoneyEdt = getRootView().findViewById(R.id.account_management_edt_pay_money);
        saleMoneyEdt = getRootView().findViewById(R.id.account_management_edt_pay_sale_money);
        remarkEdtEdt = getRootView().findViewById(R.id.account_management_edt_remark);
        openingAccount = getRootView().findViewById(R.id.opening_account_ll_container);
        openingAccountTxt = getRootView().findViewById(R.id.opening_account_txt_name);
        spinner = getRootView().findViewById(R.id.account_management_spinner_pay_type);
        new EditTextJudgeNumberWatcher(payMoneyEdt);
        new EditTextJudgeNumberWatcher(saleMoneyEdt);
        new EditEmojiProxy(remarkEdtEdt).disable();
        getRootView().findViewById(R.id.account_management_txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (pay empty, write-off empty, pay not above 0, write-off not
                // above 0); the first failure shows a toast and stops.
                String payMoneyStr = payMoneyEdt.getText().toString().trim();
                if (TextUtils.isEmpty(payMoneyStr)) {
                    ToastUitl.showShort("请输入支付金额!");
                    return;
                }
                String saleMoneyStr = saleMoneyEdt.getText().toString().trim();
                if (TextUtils.isEmpty(saleMoneyStr)) {
                    ToastUitl.showShort("请输入销账金额!");
                    return;
                }
                if (SafeObject.parseDouble(payMoneyStr) <= 0d) {
                    ToastUitl.showShort("支付金额必须大于0!");
                    return;
                }
                if (SafeObject.parseDouble(saleMoneyStr) <= 0d) {
                    ToastUitl.showShort("销账金额必须大于0!");
                    return;
                }
                postValue(payMoneyStr, saleMoneyStr);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 1 pays from a member account, so the account row shows only for
                // it.
                openingAccount.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        openingAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccount();
            }
        });
    }

    /**
     * The first tap loads data and builds the dialog; later taps reuse it, preselecting the
     * current choice.
     */
    private void selectAccount() {
        if (dialog == null) {
            loadAccountData();
        } else {
            dialog.setSelectAccount(accountInfo);
            dialog.show();
        }
    }

    private void initDialog() {
        dialog = new ChangeAccountDialog(mContext, dataBean, accountInfo);
        dialog.setCallback(new ChangeAccountDialog.Callback() {
            @Override
            public void getZHname(MemberCardListBean.DataBean.SubaccountListBean subaccountListBean) {
                // The picked account is both stored for the request and shown by business name in
                // the row.
                accountInfo = subaccountListBean;
                openingAccountTxt.setText(subaccountListBean.getBusinessName());
            }
        });
        dialog.show();
    }

    /**
     * Looks up the cards for tempEntity.memberId; the progress dialog is dismissed on both success
     * and failure.
     */
    private void loadAccountData() {
        Progress.show(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", tempEntity.memberId);
        delegation.getRequest("memberCard/memberCardList", map).execute(new SubscriberNetCallBack<MemberCardListBean.DataBean>() {
            @Override
            protected void onSuccess(MemberCardListBean.DataBean dataBean, int id) {
                Progress.dismiss();
                // A missing body or account list leaves dialog null, so the next tap on the row
                // retries the load.
                if (dataBean == null || dataBean.getSubaccountList() == null) {
                    ToastUitl.showShort("暂无账户信息!");
                } else {
                    SalesAccountView.this.dataBean = dataBean;
                    initDialog();
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Position 0 is the unselected prompt and is rejected; position 1 also needs an account to
     * have been picked.
     */
    private void postValue(String payMoneyStr, String saleMoneyStr) {
        int payTypeIndex = spinner.getSelectedItemPosition();
        if (payTypeIndex == 0) {
            ToastUitl.showShort("请选择支付方式!");
        } else if (payTypeIndex == 1 && accountInfo == null) {
            ToastUitl.showShort("请选择销账账户!");
        } else {
            Progress.show(mContext);
            ApiParameter parameter = new ApiParameter<>();
            parameter.add("operatorId", Constant.getUser().getId());
            parameter.add("operator", Constant.getUser().getUsername());
            parameter.add("hangUpId", tempEntity.id);
            // Position 1 pays from the picked sub-account; every other type sends the member id
            // instead.
            parameter.add("subaccountId", payTypeIndex == 1 ? accountInfo.getId() : tempEntity.memberId);
            // spinner position -> server payType
            SparseArrayCompat<Integer> sparseArrayCompat = new SparseArrayCompat<>();
            // Example: position 3 sends payType 2 and position 4 sends 4, so server code 3 is
            // never sent; positions outside 1 to 7 would give null.
            sparseArrayCompat.put(1, 0);
            sparseArrayCompat.put(2, 1);
            sparseArrayCompat.put(3, 2);
            sparseArrayCompat.put(4, 4);
            sparseArrayCompat.put(5, 5);
            sparseArrayCompat.put(6, 6);
            sparseArrayCompat.put(7, 7);
            parameter.add("payType", sparseArrayCompat.get(payTypeIndex));
            // The write-off field goes out as actualAmount and the pay field as paymentAmount.
            parameter.add("actualAmount", MathHelper.decimalFormat(saleMoneyStr));
            parameter.add("paymentAmount", MathHelper.decimalFormat(payMoneyStr));
            parameter.add("remark", remarkEdtEdt.getText().toString().trim());
            delegation.getRequest("memberHangUp/memberAccountCancellation", parameter).execute(new SubscriberNetCallBack<Object>() {
                @Override
                protected void onSuccess(Object object, int id) {
                    ToastUitl.showShort("销账成功!");
                    Progress.dismiss();
                    // The form is not cleared here; the listener decides what follows, for example
                    // calling restData.
                    if (listener != null) listener.onSuccess();
                }

                @Override
                protected void onFailure(String message) {
                    // On failure the inputs stay filled so the user can retry.
                    Progress.dismiss();
                    ToastUitl.showShort(message);
                }
            });
        }
    }


    @Override
    public void bindData(HangUpEntity.HangUpListEntity entity) {

    }

    @Override
    public void refreshPage(HangUpEntity.HangUpListEntity entity) {

    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.view_sales_account, null);
    }

    /**
     * Dropping dialog, dataBean and accountInfo makes the next entry fetch its own accounts;
     * spinner position 0 hides the account row once the selection listener runs.
     */
    public void restData() {
        spinner.setSelection(0);
        payMoneyEdt.setText("");
        saleMoneyEdt.setText("");
        remarkEdtEdt.setText("");
        dialog = null;
        dataBean = null;
        accountInfo = null;
        openingAccountTxt.setText("");
    }

    /**
     * Called once per successful settlement.
     */
    public interface OnSalesAccountListener {
        void onSuccess();
    }
}
