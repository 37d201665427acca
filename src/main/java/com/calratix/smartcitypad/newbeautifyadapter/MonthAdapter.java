/*
 * Shows month strings in a RecyclerView and highlights the one item whose data position equals
 * selectId. A tap reports the month text and its position through callBack. The adapter never
 * moves the highlight by itself, so the listener must call setSelectId for the highlight to follow
 * the tap. selectId starts at 0, so the first item is highlighted before any choice is made.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;

public class MonthAdapter extends RecyclerArrayAdapter<String> {
    callBack callBack;

    public MonthAdapter(Context context) {
        super(context);
    }

    int selectId = 0;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(parent);
    }

    public void setCallBack(MonthAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    class MonthViewHolder extends BaseViewHolder<String> {

        public MonthViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_ft_adapter);
        }

        /**
         * These field initializers run after the super constructor has inflated the item layout,
         * so the lookups find the inflated views.
         */
        TextView tv_month = $(R.id.tv_month);
        RelativeLayout ll = $(R.id.ll);

        @Override
        public void setData(final String data) {
            tv_month.setText(data);
            // Both branches set the background and the text colour, because a recycled holder may
            // still carry the other style.
            if (selectId == getDataPosition()) {
                tv_month.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_blue));
                tv_month.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tv_month.setBackgroundColor(Color.parseColor("#F3F4F4"));
                tv_month.setTextColor(getContext().getResources().getColor(R.color.grey));
            }
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        // The position is read when the tap happens, not when the row was bound.
                        callBack.toChangeData(data, getDataPosition());
                    }
                }
            });
        }
    }


    /**
     * Every row is rebound, because both the old and the new selected item must change their
     * style.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();

    }

    public interface callBack {
        void toChangeData(String mouth, int dataPosition);
    }
}
