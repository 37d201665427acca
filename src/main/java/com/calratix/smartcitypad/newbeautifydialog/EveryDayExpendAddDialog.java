/*
 * Shows a right-anchored, full-height panel for adding (tag 0) or editing (tag 1) an expense
 * account category. initView sets the title and fields from tag, filling them from the passed
 * DataBean when editing. The confirm button checks the name and then sends an add or an update
 * request built from the trimmed fields and the current user's merchant id and user id. On success
 * the response message is shown, callBack is asked to reload and the dialog closes. On failure
 * only the message is shown.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountCategoryBean;
import com.calratix.smartcitypad.entity.AddAccountCategoryV2Bean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

public class EveryDayExpendAddDialog extends Dialog {
    private TextView tv_title;
    Context context;
    /**
     * Mode selector: 0 adds and 1 edits. Any other value leaves the title and fields as laid out,
     * and the confirm button does nothing once a name is entered.
     */
    int tag;
    /**
     * Category being edited. It is read only when tag is 1, and then it must be non-null because
     * its name, remarks and id are dereferenced.
     */
    AccountCategoryBean.DataBean data;
    private ContainsEmojiEditText et_input;
    private ContainsEmojiEditText et_remark;
    private TextView tv_sure;

    public EveryDayExpendAddDialog(@NonNull Context context, int tag, AccountCategoryBean.DataBean data) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.tag = tag;
        this.data = data;
        // Anchors the window to the right edge; onStart then sets its size.
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Width comes from a dimension resource and height fills the screen; these are re-applied
        // on every onStart.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = ActionBar.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Keeps the window from resizing or panning when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_everyday_expend);

        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Titles for the two modes; other tag values keep the layout's own title.
        if (tag == 0) {
            tv_title.setText("新增支出账目类型");
        } else if (tag == 1) {
            tv_title.setText("编辑支出账目类型");
        }

        et_input = (ContainsEmojiEditText) findViewById(R.id.et_input);
        et_remark = (ContainsEmojiEditText) findViewById(R.id.et_remark);
        // Edit mode pre-fills both fields from data; add mode starts them empty.
        if (tag == 1) {
            et_input.setText(data.getAccountCategoryName());
            et_remark.setText(data.getRemarks());
        } else if (tag == 0) {
            et_input.setText("");
            et_remark.setText("");
        }
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the untrimmed text, so a name of only spaces passes here and is
                // sent trimmed to an empty string.
                if (et_input.getText().toString().isEmpty()) {
                    ToastUitl.showShort("请输入账目类型");
                } else {
                    if (tag == 0) {
                        initDataAdd();
                    } else if (tag == 1) {
                        initDataCompile();
                    }
                }
            }
        });
    }

    private void initDataAdd() {
        Progress.show(context);
        // Sends the trimmed name and remark with the logged-in user's merchant id and user id;
        // Constant.getUser() is dereferenced twice, so a user must be set.
        MyApiWrapper.getInstance().addAccountCategory(2, et_input.getText().toString().trim(), Constant.getUser().getMerchantId(),
                et_remark.getText().toString().trim(), Constant.getUser().getId()
        ).execute(new BeanCallback<AddAccountCategoryV2Bean>() {
            @Override
            protected void onSuccess(AddAccountCategoryV2Bean bean, int id) {
                // The indicator is hidden before the toast so both outcomes clear it.
                Progress.dismiss();
                ToastUitl.showShort(bean.getMsg());
                // The reload request is optional; with no callBack set the dialog still closes.
                if (callBack != null) {
                    callBack.toNetData();
                }
                dismiss();
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Sends the same fields as initDataAdd plus data.getId(), so the edited category's id picks
     * the record to change.
     */
    private void initDataCompile() {
        // No progress indicator is shown here. On failure the message is shown and the dialog
        // stays open.
        MyApiWrapper.getInstance().updateAccountCategory(2, et_input.getText().toString().trim(), Constant.getUser().getMerchantId(),
                et_remark.getText().toString().trim(), Constant.getUser().getId(), data.getId()
        ).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean bean, int id) {
                ToastUitl.showShort(bean.getMsg());
                if (callBack != null) {
                    callBack.toNetData();
                }
                dismiss();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Null until setCallBack is called; it is read only when a response arrives.
     */
    callBack callBack;

    public interface callBack {
        void toNetData();
    }

    public void setCallBack(EveryDayExpendAddDialog.callBack callBack) {
        this.callBack = callBack;
    }
}
