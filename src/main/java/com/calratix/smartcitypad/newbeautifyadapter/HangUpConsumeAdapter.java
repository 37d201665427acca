/*
 * Lists consume-account records, each with a selection icon, an id, a consume time and a nested
 * list of entries rendered by ShopHangUpAdapter. The adapter never changes the selection itself: a
 * tap on the icon only reports the bound position through CallBack, so the owner must flip isCheck
 * and refresh. A text toggle switches the nested list between a fixed collapsed height and its
 * full content height.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ConsumeListInfoBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.List;

public class HangUpConsumeAdapter extends RecyclerAdapter<ConsumeListInfoBean.DataBean.ConsumeAccountListBean> {
    public HangUpConsumeAdapter(Context context) {
        super(context, R.layout.item_cancle_accout);
    }
    public CallBack getCallBack() {
        return callBack;
    }
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    private List<ConsumeListInfoBean.DataBean.ConsumeAccountListBean.ConsumeAccountInfoListBean> listBeans;

    @Override
    public void convertViewHolder(final RvViewHolder holder, final ConsumeListInfoBean.DataBean.ConsumeAccountListBean dataBean, final int position) {
        // The icon is set from isCheck on every bind because a recycled holder still shows the
        // previous row's image.
        ImageView view = (ImageView) holder.findViewById(R.id.iv_select);
        if (dataBean.isCheck) {
            view.setImageResource(R.mipmap.xuanzhong_yuan_2x);
        } else {
            view.setImageResource(R.mipmap.weixuan_yuan_2x);
        }

        holder.setText(R.id.tv_ddbh, dataBean.getId() + "");
        holder.setText(R.id.tv_xdsj, dataBean.getConsumeTime());
        final TextView tv_ckgd = (TextView) holder.findViewById(R.id.tv_ckgd);
        final RecyclerView no_ev = (RecyclerView) holder.findViewById(R.id.no_ev);
        // A new layout manager and a new nested adapter are created on every bind, in both
        // branches, so the nested list never keeps entries from the row this holder showed before.
        no_ev.setLayoutManager(new LinearLayoutManager(mContext));
        no_ev.setNestedScrollingEnabled(false);
        if (dataBean.getConsumeAccountInfoList() != null && dataBean.getConsumeAccountInfoList().size() > 0) {
            final ShopHangUpAdapter adapter = new ShopHangUpAdapter(mContext);
            no_ev.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(dataBean.getConsumeAccountInfoList());
            adapter.notifyDataSetChanged();
            // The toggle shows only for three or more entries; with one or two entries, or with a
            // null or empty list, it is hidden.
            if (dataBean.getConsumeAccountInfoList().size() > 2) {
                tv_ckgd.setVisibility(View.VISIBLE);
            } else {

                tv_ckgd.setVisibility(View.GONE);
            }
        } else {
            no_ev.setAdapter(new ShopHangUpAdapter(mContext));
            tv_ckgd.setVisibility(View.GONE);
        }

        // Toggles the nested list between collapsed height and full height
        holder.setOnClickListener(R.id.tv_ckgd, new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The current label decides the direction: if it reads "收起" the list shrinks to
                // the z120 dimension, otherwise it expands, so with any other starting text the
                // first tap expands.
                if (tv_ckgd.getText().toString().equals("收起")) {
                    holder.setText(R.id.tv_ckgd, "查看更多");
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) no_ev.getLayoutParams();
                    layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.z120);
                    no_ev.setLayoutParams(layoutParams);
                } else {
                    holder.setText(R.id.tv_ckgd, "收起");
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) no_ev.getLayoutParams();
                    // WRAP_CONTENT lets the list take its full height.
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    no_ev.setLayoutParams(layoutParams);
                }
            }
        });

        view.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    // position is the value captured when the row was bound, not re-read at tap
                    // time.
                    callBack.getSelectIv(position);
                }
            }
        });
    }


    public interface CallBack{
        void getSelectIv(int position);
    }
    /**
     * Receives icon taps; while it is null, taps are ignored.
     */
    public CallBack callBack;


}
