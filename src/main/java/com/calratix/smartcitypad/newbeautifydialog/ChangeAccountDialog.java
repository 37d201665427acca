/*
 * Shows a right-aligned, full-height dialog that lists the sub-accounts of one member card entry
 * and returns the one the user picks. The list comes from the DataBean passed in. If the current
 * sub-account is in that list, the adapter pre-highlights its row. A tap records both the
 * highlighted position and the chosen bean. The confirm button passes that bean to the Callback
 * and then closes the dialog.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.common.utils.Logging;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.newbeautifyadapter.ChangeAccountAdapter;

public class ChangeAccountDialog extends Dialog {

    private ListView ls_sell;
    private ChangeAccountAdapter changeAccountAdapter;
    Context context;
    MemberCardListBean.DataBean subaccountListBean;
    private TextView tv_sure;
    Callback callback;
    /**
     * The sub-account to pre-highlight. It is only used for the initial row highlight and never
     * becomes bean by itself.
     */
    MemberCardListBean.DataBean.SubaccountListBean data;
    /**
     * Set only by a row tap. Confirming without a tap sends nothing to the callback, even when a
     * row was pre-highlighted.
     */
    private MemberCardListBean.DataBean.SubaccountListBean bean;

    public ChangeAccountDialog.Callback getCallback() {
        return callback;
    }

    public void setCallback(ChangeAccountDialog.Callback callback) {
        this.callback = callback;
    }

    public ChangeAccountDialog (Context context, MemberCardListBean.DataBean subaccountListBean, MemberCardListBean.DataBean.SubaccountListBean data) {
        super(context, R.style.circle_base_dialog_style);
        // Gravity is set on the window here, before onCreate, so the dialog opens against the
        // right edge.
        getWindow().setGravity(Gravity.RIGHT);
        this.context=context;
        this.subaccountListBean=subaccountListBean;
        this.data=data;
    }

    @Override protected void onStart() {
        super.onStart();
        // Runs on every start. It fixes the width to the z1024 dimension and stretches the height
        // to fill the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
//设置布局的宽高
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_account);
        initView();
    }

    private void initView() {
        ls_sell =  findViewById(R.id.ls_sell);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对接口返回赋值操作
                try {
                    // Any exception from the callback is logged and swallowed, so the dismiss
                    // below still runs.
                    if (callback!=null&&bean!=null) {
                        callback.getZHname(bean);
                    }
                } catch (Exception e){
                    Logging.e(e.toString());

                }

                dismiss();
            }
        });
        changeAccountAdapter = new ChangeAccountAdapter(context,subaccountListBean.getSubaccountList());
        ls_sell.setAdapter(changeAccountAdapter);
        // Membership and position come from the list's equals-based contains and indexOf. With no
        // match, no row is highlighted.
        if (subaccountListBean.getSubaccountList().contains(data)) {
            changeAccountAdapter.setId(  subaccountListBean.getSubaccountList().indexOf(data));
        }
        ls_sell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeAccountAdapter.setId(position);
                bean = subaccountListBean.getSubaccountList().get(position);
            }
        });

        setOnDismissListener(new OnDismissListener() {


            @Override public void onDismiss(DialogInterface dialog) {
            }
        });
    }
    public void setSelectAccount(MemberCardListBean.DataBean.SubaccountListBean accountInfo) {
    }
    public interface  Callback{
        public  void getZHname(MemberCardListBean.DataBean.SubaccountListBean subaccountListBean);
    }
}
