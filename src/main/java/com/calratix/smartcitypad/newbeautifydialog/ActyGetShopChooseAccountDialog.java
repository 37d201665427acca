/*
 * Right-aligned dialog that lists receivable accounts in a ListView and reports the one the user
 * taps. The caller supplies the list in the constructor and a callBack through setCallBack.
 * onCreate builds the view, and onStart sizes the window to the z1024 width and the full height.
 * Tapping a row copies that entry's member id and id into memberId and accountId, calls toSure
 * with them and closes the dialog.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ReceivablesAccountsListBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewGetActyPopAdapter;

import java.util.List;

public class ActyGetShopChooseAccountDialog extends Dialog {
    /**
     * Rows are read by index on item click, so this must be the same list the adapter displays.
     */
    List<ReceivablesAccountsListBean.DataBean.AccountListBean> listBeans;
    Context context;
    int memberId;
    int accountId;

    public ActyGetShopChooseAccountDialog(Context context,
                                          List<ReceivablesAccountsListBean.DataBean.AccountListBean> listBeans) {
        super(context, R.style.circle_base_dialog_style);
        this.listBeans = listBeans;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.RIGHT);
        setContentView(R.layout.pop_shop_name);
        initView();
    }

    private void initView() {
        ListView ls_shop = findViewById(R.id.ls_shop);
        ls_shop.setAdapter(new NewGetActyPopAdapter(context, listBeans));
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // These two fields keep the values of the last tapped row after the dialog closes.
                memberId = listBeans.get(i).getMemberId();
                accountId = listBeans.get(i).getId();
                // The callback is optional; the dialog still closes after any tap.
                if(callBack!=null)	callBack.toSure(memberId,accountId);
                dismiss();
            }
        });
    }

    callBack callBack;

    public interface callBack {
        void toSure(int memberId,int accountId);
    }

    public ActyGetShopChooseAccountDialog.callBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ActyGetShopChooseAccountDialog.callBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window is resized here, after the content view is set, to a fixed z1024 width and
        // the full screen height.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }
}
