/*
 * Binds account category rows to a RecyclerArrayAdapter list. Each row shows a one-based number,
 * the name, remarks and creation time, with an edit label and a delete button. Both buttons
 * forward the row's bean to the callBack set by the owner, and nothing happens if no callBack was
 * set.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.AccountCategoryBean;

/**
 * 财务账目的Adapter
 */
public class AccountsTypeAdapter extends RecyclerArrayAdapter<AccountCategoryBean.DataBean> {

    /**
     * Optional. While it is null, edit and delete taps do nothing.
     */
    callBack callBack;

    public AccountsTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountsTypeViewHolder(parent);
    }

    public void setCallBack(AccountsTypeAdapter.callBack callBack) {
        this.callBack = callBack;
    }


    /**
     * The owner implements toCompile for the edit button and toDetele for the delete button. Each
     * receives the bean of the row that was tapped.
     */
    public interface callBack {
        void toCompile(AccountCategoryBean.DataBean data);

        void toDetele(AccountCategoryBean.DataBean data);
    }

    public class AccountsTypeViewHolder extends BaseViewHolder<AccountCategoryBean.DataBean> {

        TextView tv_id;
        TextView tv_account_name;
        TextView tv_remark;
        TextView tv_time;
        TextView tv_do;
        TextView tv_delete;

        public AccountsTypeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_account_type_adapter);
            tv_id = $(R.id.tv_id);
            tv_account_name = $(R.id.tv_account_name);
            tv_remark = $(R.id.tv_remark);
            tv_time = $(R.id.tv_time);
            tv_do = $(R.id.tv_do);
            tv_delete = $(R.id.tv_delete);

        }

        @Override
        public void setData(final AccountCategoryBean.DataBean data) {
            // Numbers rows from one using the data position, so the first item shows "1" and the
            // eleventh shows "11".
            tv_id.setText((getDataPosition() + 1) + "");
            tv_account_name.setText(data.getAccountCategoryName());
            tv_remark.setText(data.getRemarks());
            tv_time.setText(data.getCreateTime());
            tv_do.setText("编辑");
            // The listeners are set again on every bind, so each one captures the bean of the row
            // currently shown in this recycled holder.
            tv_do.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.toCompile(data);
                    }
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.toDetele(data);
                    }
                }
            });
        }
    }
}
