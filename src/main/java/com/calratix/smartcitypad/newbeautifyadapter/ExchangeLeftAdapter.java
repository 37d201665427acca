/*
 * Lists exchangeable goods, each row with a selection icon and a "name * count" label. A tap on
 * the row reports its position to CallBack; nothing here changes isCheck. The owner must update
 * the data and rebind before the icon changes.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ExChangeBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.List;

public class ExchangeLeftAdapter extends RecyclerAdapter<ExChangeBean.DataBean.MyListBean> {
    CallBack callBack;

    public ExchangeLeftAdapter(Context mContext, List<ExChangeBean.DataBean.MyListBean> mDatas) {
        super(mContext, R.layout.item_exchange_left, mDatas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, ExChangeBean.DataBean.MyListBean data, final int position) {
        ImageView iv_select = (ImageView) holder.findViewById(R.id.iv_select);
        RelativeLayout rl_select = (RelativeLayout) holder.findViewById(R.id.rl_select);
        // isCheck alone chooses between the selected and unselected icons on every bind.
        if (data.isCheck()) {
            iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
        } else {
            iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
        }
        // A goods name "Soap" with num 2 shows "Soap * 2".
        holder.setText(R.id.tv_name, data.getGoodsName() + " * " + data.getNum());

        rl_select.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    // position is the value captured when the row was bound.
                    callBack.toSelect(position);
                }
            }
        });

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void toSelect(int position);
    }
}
