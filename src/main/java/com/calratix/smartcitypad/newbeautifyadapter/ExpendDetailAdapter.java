/*
 * Shows expenditure records with their index, document number, category, two-decimal amount,
 * business date, handler, entry time and status. Edit opens NewAddExpendActivity with the record.
 * The second action button sends the record to toDetele when status is 1 and to toDeteleNew
 * otherwise. Its label follows the same status test. Nothing happens unless setCallBack was
 * called.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ExpenditureBean;
import com.calratix.smartcitypad.newbeautifyact.NewAddExpendActivity;

public class ExpendDetailAdapter extends RecyclerArrayAdapter<ExpenditureBean.DataBean> {
    callBack callBack;
    public ExpendDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpendDetailViewHolder(parent);
    }

    public class ExpendDetailViewHolder extends BaseViewHolder<ExpenditureBean.DataBean> {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_djbh = $(R.id.tv_djbh);
        TextView tv_zc_zmlx = $(R.id.tv_zc_zmlx);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_xw_time = $(R.id.tv_xw_time);
        TextView tv_lr_time = $(R.id.tv_lr_time);
        TextView tv_status = $(R.id.tv_status);
        TextView tv_do = $(R.id.tv_do);
        TextView tv_delete = $(R.id.tv_delete);
        TextView tv_name = $(R.id.tv_name);
        public ExpendDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_expend_detail_adapter);
        }

        @Override
        public void setData(final ExpenditureBean.DataBean data) {
            // Any exception leaves the remaining views, including the click listeners, as they
            // were from the holder's last binding.
            try {
                tv_id.setText(getDataPosition()+1+"");
                tv_djbh.setText(data.getDocumentNumber() );
                tv_zc_zmlx.setText(data.getAccountCategoryName());
                // StringUtils.twoDecimal formats the amount.
                tv_price.setText(StringUtils.twoDecimal(data.getMoney() ));
                String businessTime = data.getBusinessTime();
                // Splitting on the midnight time keeps only the text before it, for example "X
                // 00:00:00" shows "X " with its trailing space. A value with any other time is
                // shown whole; null becomes one empty string so ss[0] exists.
                String[] ss = businessTime == null ? new String[]{""} : businessTime.split("00:00:00");
                tv_xw_time.setText(ss[0].toString());
                tv_name.setText(data.getHandManName());
                tv_lr_time.setText( data.getCreateTime());
                // Status 1 gets the dark colour and its own status and button labels; every other
                // status gets the red colour and the second pair of labels.
                if(data.getStatus() == 1){
                    tv_status.setText("有效");
                    tv_status.setTextColor(Color.parseColor("#333333"));
                    tv_delete.setText("作废");
                }else{
                    tv_status.setText("作废");
                    tv_status.setTextColor(Color.parseColor("#FE4849"));
                    tv_delete.setText("删除");
                }
                tv_do.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewAddExpendActivity.open(getContext(),data);
                    }
                });

                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The status is read again at click time from the same bound record, so the
                       // branch follows the label set above.
                       if(data.getStatus() == 1){
                           if(callBack != null){
                               callBack.toDetele(data);
                           }
                       }else{
                           if(callBack != null){
                               callBack.toDeteleNew(data);
                           }
                       }
                    }
                });
            }catch (Exception e){

            }
        }
    }

    public void setCallBack(ExpendDetailAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    public  interface callBack{
        void toDetele(ExpenditureBean.DataBean data);
        void toDeteleNew(ExpenditureBean.DataBean data);
    }
}
