/*
 * Shows poster sales statistics per activity in a RecyclerView. Each row has a 1-based row number,
 * the activity name, a formatted price, the total, redeemed and unredeemed counts, and a
 * percentage. Price formatting is handed to BusinessActiveUtils.formatPrice with the fixed
 * arguments 15 and 10. Tapping a row's detail view passes the poster id and the activity name to
 * callBack, if one is set.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ShopActivePosterListBean;

public class NewActySaleListAdapter extends RecyclerArrayAdapter<ShopActivePosterListBean.DataBean.PosterListBean> {
    public NewActySaleListAdapter(Context context) {
        super(context);
    }
    public callBack getCallBack() {
        return callBack;
    }

    public void setCallBack(NewActySaleListAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives taps on the detail view. It is null until setCallBack is called, and each tap
     * checks for null.
     */
    callBack callBack;

    public interface callBack {
        void toSeeDetail(int posterId, String activityName);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewActySaleListViewHolder(parent);
    }

    public class NewActySaleListViewHolder extends BaseViewHolder<ShopActivePosterListBean.DataBean.PosterListBean> {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_name = $(R.id.tv_name);
        TextView tv_sale_count_all = $(R.id.tv_sale_count_all);
        TextView tv_sale_sale_price = $(R.id.tv_sale_sale_price);
        TextView tv_ydh_count = $(R.id.tv_ydh_count);
        TextView tv_wdh_count = $(R.id.tv_wdh_count);
        TextView tv_dhl = $(R.id.tv_dhl);
        TextView tv_detail = $(R.id.tv_detail);

        public NewActySaleListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_acty_sale_list);
        }

        @Override
        public void setData(final ShopActivePosterListBean.DataBean.PosterListBean data) {
            // The addition runs before the string join, so data position 4 becomes 5 and then "5".
            tv_id.setText(getDataPosition() + 1 + "");
            tv_name.setText(data.getActivityName());
            tv_sale_sale_price.setText(BusinessActiveUtils.formatPrice(data.getActiveposterPrice(), 15, 10));
            // The appended "" turns each number into text. Passing an int straight to setText
            // would make Android treat it as a string resource id.
            tv_sale_count_all.setText(data.getActiveposterNumber() + "");
            tv_ydh_count.setText(data.getSuccessNumber() + "");
            tv_wdh_count.setText(data.getFailNumber() + "");
            tv_dhl.setText(data.getPercentage() + "");

            // The listener captures the final data argument, so a tap reports the poster this row
            // was last bound to.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.toSeeDetail(data.getActiveposterId(),data.getActivityName());
                    }
                }
            });
        }
    }
}
