/*
 * Lists interview records. Each row shows the creator's name and the creation time after fixed
 * Chinese labels, then the description. Tapping a row passes its data position to a ToChangeDialog
 * listener set by the owner.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewInterviewListBean;

public class NewInterViewAdapter extends RecyclerArrayAdapter<NewInterviewListBean.DataBean> {


    public NewInterViewAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewInterViewViewHolder(parent);
    }

    class NewInterViewViewHolder extends BaseViewHolder<NewInterviewListBean.DataBean> {

        TextView tv_name = $(R.id.tv_name);
        TextView tv_time = $(R.id.tv_time);
        TextView tv_content = $(R.id.tv_content);
        LinearLayout ll = $(R.id.ll);

        public NewInterViewViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_interview_new);
        }

        @Override
        public void setData(NewInterviewListBean.DataBean data) {
            // The labels are fixed prefixes. A null name or time is concatenated as the text
            // "null".
            tv_name.setText("访谈员工：" + data.getCreaterName());
            tv_time.setText("访谈时间：" + data.getCreateTime());
            tv_content.setText(data.getDescription());
            // A plain OnClickListener, so this code does not filter repeated taps. Each tap
            // reaches the listener.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before setToChangeDialog is called are ignored.
                    if (toChangeDialog != null) {
                        toChangeDialog.toGoChange(getDataPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the data position of the tapped interview.
     */
    public interface ToChangeDialog {
        void toGoChange(int i);
    }


    ToChangeDialog toChangeDialog;

    public void setToChangeDialog(ToChangeDialog toChangeDialog) {
        this.toChangeDialog = toChangeDialog;
    }
}
