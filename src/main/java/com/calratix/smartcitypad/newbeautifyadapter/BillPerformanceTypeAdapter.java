/*
 * Shows BillPerformanceTypeBean choices in a RecyclerArrayAdapter list. Each row draws a selected
 * or unselected circle from the bean's isCheck flag, next to its name. Tapping a row only reports
 * its data position through the callBack interface. The adapter never changes isCheck itself, so
 * the receiver must update the beans and refresh the list for the icon to change.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillPerformanceTypeBean;

public class BillPerformanceTypeAdapter extends RecyclerArrayAdapter<BillPerformanceTypeBean> {
    public BillPerformanceTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillPerformanceTypeViewHolder(parent);
    }

    /**
     * This listener is optional; while it is null, row taps do nothing.
     */
    callBack callBack;

    public void setCallBack(BillPerformanceTypeAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    class BillPerformanceTypeViewHolder extends BaseViewHolder<BillPerformanceTypeBean> {
        TextView tv_name = $(R.id.tv_name);
        ImageView iv_select = $(R.id.iv_select);
        LinearLayout ll = $(R.id.ll);

        public BillPerformanceTypeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
        }

        @Override
        public void setData(BillPerformanceTypeBean data) {
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getName());
            // The listener is set again on each bind and reads getDataPosition() at click time, so
            // a recycled holder reports the item it currently shows.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.goToSelect(getDataPosition());
                    }
                }
            });
        }
    }

    public interface callBack {
        void goToSelect(int position);
    }
}
