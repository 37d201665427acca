/*
 * Lets the user pick an account category from a list or create a new one, and reports the result
 * as a name and an id through callBack. onCreate builds the views, then initData loads the
 * categories into typeBeans, which the ListView adapter shows after Update. Tapping a row returns
 * that row's name and type value and closes the dialog. The confirm button needs a non-blank name,
 * posts a new category with the remark and user id, and on success returns the entered name with
 * the id from the response. Without setCallBack, results are dropped but the dialog still closes.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountCategoryBean;
import com.calratix.smartcitypad.entity.AddAccountCategoryV2Bean;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

public class NewAddExpendZMLXDialog extends Dialog {

    private ContainsEmojiEditText et_name;
    private ContainsEmojiEditText et_remark;
    private ListView ls_zmlx;
    private TextView tv_sure;
    private Context context;

    /**
     * May stay null. Both the row tap and a successful add check it before calling.
     */
    callBack callBack;
    /**
     * Shared by the adapter and the row click handler, so list positions index straight into it.
     */
    public List<PayTypeBean> typeBeans = new ArrayList<>();
    private NewRegisterPopAdapter newRegisterPopAdapter;





    public NewAddExpendZMLXDialog(@NonNull Context context) {
        super(context, R.style.circle_base_dialog_style);
        this.context=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_expend_zmlx);
        getWindow().setGravity(Gravity.RIGHT);

        initView();
        // initView must come first, because onSuccess calls Update on the adapter it creates.
        initData();
    }

    /**
     * 初始化下拉列表数据
     */
    private void initData() {
        Progress.show(context);
        // The category type passed here is 2, the same first argument initDataAdd uses when
        // creating a category.
        MyApiWrapper.getInstance().findAccountCategory(1,1000, 2,"",Constant.getUser().getMerchantId()).execute(new BeanCallback<AccountCategoryBean>() {
            @Override
            protected void onSuccess(AccountCategoryBean response, int id) {
                Progress.dismiss();
                if (null!=response.getData()){
                    // Cleared before refilling, so reloading does not duplicate rows.
                    typeBeans.clear();
                    for (AccountCategoryBean.DataBean dataBean:response.getData()){
                        // Each category becomes a PayTypeBean built from its name and id; the
                        // click handler reads these back through getName and getType.
                        typeBeans.add(new PayTypeBean(dataBean.getAccountCategoryName(),dataBean.getId()));
                    }
                    newRegisterPopAdapter.Update(typeBeans);
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    private void initView() {

        et_name = findViewById(R.id.et_name);
        et_remark = findViewById(R.id.et_remark);
        ls_zmlx = findViewById(R.id.ls_zmlx);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed first, so a name made only of spaces, such as "  ", is
                // rejected.
                if (et_name.getText().toString().trim().isEmpty()){
                    ToastUitl.showShort("请输入账目名称");
                    return;
                }

                initDataAdd();
            }
        });
        newRegisterPopAdapter = new NewRegisterPopAdapter(context, typeBeans);
        ls_zmlx.setAdapter(newRegisterPopAdapter);
        ls_zmlx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads by position from typeBeans, the list the adapter displays.
                String typeNmae = typeBeans.get(position).getName();
                int typeId = typeBeans.get(position).getType();
                if (callBack != null) {
                    callBack.toTakeDataBack(typeNmae, typeId);
                }
                dismiss();
            }
        });
    }

    /**
     * 新增自定义账目
     */
    private void initDataAdd() {

        // Name and remark are sent trimmed, along with the merchant id and the current user id.
        MyApiWrapper.getInstance().addAccountCategory(2,et_name.getText().toString().trim(),
                Constant.getUser().getMerchantId(),
                et_remark.getText().toString().trim(),
                Constant.getUser().getId()).execute(new BeanCallback<AddAccountCategoryV2Bean>() {
            @Override
            protected void onSuccess(AddAccountCategoryV2Bean response, int id) {

                com.galdara.cosmetology.util.ToastUitl.showShort(response.getMsg());

                if (callBack!=null){
                    // Returns the trimmed name together with the new category's id from the
                    // response.
                    callBack.toTakeDataBack(et_name.getText().toString().trim(), response.getData().getId());
                }

                dismiss();

            }

            // On failure the dialog stays open and shows the message.
            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });

    }

    public void setCallBack(NewAddExpendZMLXDialog.callBack callback) {
        this.callBack = callback;
    }




    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        // Keeps the window layout unchanged when the keyboard opens for the name and remark
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    /**
     * Used both for a picked row and for a newly created category.
     */
    public interface callBack {
        void toTakeDataBack(String typeNmae, int typeId);
    }

}
