/*
 * Binds the dialog rows for a shop's receivables. Each row shows the goods name, a claim status
 * label picked from getReceiveStatus, and the receive time.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.widget.TextView;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ActySeeDialogBean;

import java.util.List;

public class ActyMoneySeeDialogAdapter extends RecyclerAdapter<ActySeeDialogBean.DataBean.ShopBusinessReceivablesInfoListBean> {
    public ActyMoneySeeDialogAdapter(Context context, List<ActySeeDialogBean.DataBean.ShopBusinessReceivablesInfoListBean> datas) {
        super(context, R.layout.item_dialog_see_acty_money, datas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, ActySeeDialogBean.DataBean.ShopBusinessReceivablesInfoListBean shopBusinessReceivablesInfoListBean, int position) {
        holder.setText(R.id.tv_name,shopBusinessReceivablesInfoListBean.getGoodsName());
        TextView tv_zt = (TextView) holder.findViewById(R.id.tv_zt);
        // Status 1 and 2 map to two labels; any other code sets no text on tv_zt in this bind.
        if (shopBusinessReceivablesInfoListBean.getReceiveStatus() ==1){
            tv_zt.setText("已领取");
        }else if (shopBusinessReceivablesInfoListBean.getReceiveStatus() ==2){
            tv_zt.setText("未领取");
        }

        holder.setText(R.id.tv_time,shopBusinessReceivablesInfoListBean.getReceiveTime());
    }
}
