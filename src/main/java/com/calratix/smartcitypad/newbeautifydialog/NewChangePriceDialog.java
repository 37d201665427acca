/*
 * Shows one subaccount of a member card as the source of a balance transfer, lets the user pick a
 * target subaccount and an amount, and sends the transfer to the server. initView fills the header
 * from the source subaccount, builds the target choices once from the card's other subaccounts,
 * and wires the amount cap and the buttons. Picking a target in the popup opened by initPopList
 * stores its id in subaccountId, which initData sends with the amount. A successful transfer posts
 * an event carrying listDataBean.getTell() and closes the dialog; a failure only shows the
 * message.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewChangePriceDialog extends Dialog {
    Context context;
    MemberCardListBean.DataBean listDataBean;
    private TextView tv_card_name, tv_card_price, tv_account_name, tv_sure, tv_cancle;
    /**
     * Source subaccount: its id is sent as the transfer origin, and its principal is both the
     * balance shown and the ceiling for the typed amount.
     */
    private MemberCardListBean.DataBean.SubaccountListBean changeDataBean;
    private LinearLayout ll_change_account;
    private ContainsEmojiEditText et_input_price;
    /**
     * Target choices as name/id pairs, where a PayTypeBean's type holds the subaccount id; filled
     * once in initView and shown by every popup.
     */
    private List<PayTypeBean> changeData = new ArrayList<>();
    /**
     * Id of the chosen target subaccount; it stays 0 until an item is picked, which is why the
     * confirm handler first checks that a target name is shown.
     */
    private int subaccountId;

    public NewChangePriceDialog(Context context, MemberCardListBean.DataBean.SubaccountListBean data, MemberCardListBean.DataBean listDataBean) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.changeDataBean = data;
        this.listDataBean = listDataBean;
        // Together with the fixed width and full height set in onStart, this places the window as
        // a panel against the right edge.
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_money_detail);
        initView();
    }

    /**
     * The progress indicator is shown before the request and hidden in both callbacks, so it does
     * not stay up after a reply. Operator, shop and merchant come from the shared Constant
     * session, so that user and shop info must be loaded before a transfer is sent.
     */
    private void initData(double inputprice) {
        Progress.show(context);
        MyApiWrapper.getInstance().memberTransferAccounts(changeDataBean.getId(), Constant.getUser().getId(), Constant.getShopInfo().getId()
                , Constant.getUser().getMerchantId(), Constant.getUser().getUsername(), subaccountId, inputprice).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                ToastUitl.showShort(response.getMsg());
                // Notifies listeners with code 1 and the card's getTell value so they can refresh
                // account details before this dialog closes.
                EventBus.getDefault().post(new AccountDetailEvent(1, listDataBean.getTell()));
                NewChangePriceDialog.this.dismiss();

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


    private void initView() {
        tv_card_name = findViewById(R.id.tv_card_name);
        tv_card_price = findViewById(R.id.tv_card_price);
        ll_change_account = findViewById(R.id.ll_change_account);
        tv_account_name = findViewById(R.id.tv_account_name);
        et_input_price = findViewById(R.id.et_input_price);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancle = findViewById(R.id.tv_cancle);

        tv_card_name.setText(changeDataBean.getAccountName());
        // The balance is shown through twoDecimal, while the input cap below compares against the
        // raw principal.
        tv_card_price.setText(StringUtils.twoDecimal(changeDataBean.getPrincipal()));

        ll_change_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopList();
            }
        });
        // Offers only subaccounts whose businessId differs from the source's and whose
        // isBussidistrictCard is 0, which also drops the source itself; if none qualify, the popup
        // opens empty.
        for (MemberCardListBean.DataBean.SubaccountListBean subaccountListBean : listDataBean.getSubaccountList()) {
            if (subaccountListBean.getBusinessId() != changeDataBean.getBusinessId() && subaccountListBean.getIsBussidistrictCard() == 0) {
                changeData.add(new PayTypeBean(subaccountListBean.getAccountName(), subaccountListBean.getId()));
            }
        }
        //限制输入最大金额
        et_input_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable text, such as a lone ".", is left as typed here; the confirm
                // handler rejects it later.
                if (!s.toString().trim().isEmpty()) {
                    double value;
                    try {
                        value = Double.parseDouble(s.toString().trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Replacing the text re-enters this watcher, but the new value equals the
                    // principal, so no further rewrite happens. Example: with a principal of 100,
                    // typing 150 rewrites the field to the principal's string form.
                    if (value > changeDataBean.getPrincipal()) {
                        et_input_price.setText(changeDataBean.getPrincipal() + "");
                    }
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: target chosen, amount not empty, amount parses; the first
                // failure shows its toast and returns, so no request is sent.
                if (tv_account_name.getText().toString().isEmpty()) {
                    ToastUitl.showShort("请选择转入会员卡");
                    return;
                }
                if (et_input_price.getText().toString().isEmpty()) {
                    ToastUitl.showShort("请输入转入金额");
                    return;
                }
                double inputprice;
                try {
                    inputprice = Double.parseDouble(et_input_price.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUitl.showShort("请输入转入金额");
                    return;
                }
                initData(inputprice);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initPopList() {
        // A new popup is built on each tap of the selector; being focusable with outside touch
        // enabled lets a tap elsewhere close it.
        PopupWindow popupWindow = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.z410));
        popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.z300));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(ll_change_account, 0, 0);
        ListView ls = view.findViewById(R.id.ls_shop);
        NewRegisterPopAdapter adapter = new NewRegisterPopAdapter(context, changeData);
        ls.setAdapter(adapter);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_account_name.setText(changeData.get(i).getName());
                // Stores the subaccount id carried in getType, which initData sends as the
                // transfer target.
                subaccountId = changeData.get(i).getType();
                popupWindow.dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置窗口大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is a fixed dimension and height fills the screen; this is applied on each start,
        // once the window exists.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);

        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
