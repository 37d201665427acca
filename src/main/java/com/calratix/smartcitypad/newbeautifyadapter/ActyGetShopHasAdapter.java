/*
 * Binds a shop's goods check list, where each row shows the goods name and a selection icon. The
 * icon and the two label views depend on receiveType and receiveStatus. Tapping the icon reports
 * the item through CallBack, except for receiveType 1 items. The owner is expected to change the
 * item's selection and rebind the list, because this adapter only reads the bean.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ActyGetShopBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.List;

/**
 * 领取商品的Adapter
 */
public class ActyGetShopHasAdapter extends RecyclerAdapter<ActyGetShopBean.DataBean.CheckListBean> {

    /**
     * Optional. When it is null, taps on the selection icon are ignored.
     */
    CallBack callBack;

    public ActyGetShopHasAdapter(Context context, List<ActyGetShopBean.DataBean.CheckListBean> datas) {
        super(context, R.layout.item_actymoney_hasshop, datas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, final ActyGetShopBean.DataBean.CheckListBean checkListBean, final int position) {
        ImageView iv_select = (ImageView) holder.findViewById(R.id.iv_select);

        // receiveType 1 with status 1 hides the icon and shows only tv_ylq. receiveType 1 with
        // status 2 shows the selected icon and neither label. receiveType 0 shows the icon and
        // tv_lq, and the icon is selected only when the status is 1. For example, type 0 with
        // status 2 shows the unselected icon.
        if (checkListBean.getReceiveType() == 1 && checkListBean.getReceiveStatus() == 1) {
            //已领取的商品
            iv_select.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_lq, false);
            holder.setVisible(R.id.tv_ylq, true);
        } else if (checkListBean.getReceiveType() == 1 && checkListBean.getReceiveStatus() == 2) {
            //选置了的的商品
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            holder.setVisible(R.id.tv_lq, false);
            holder.setVisible(R.id.tv_ylq, false);
        } else if (checkListBean.getReceiveType() == 0) {
            iv_select.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.tv_lq, true);
            holder.setVisible(R.id.tv_ylq, false);
            if (checkListBean.getReceiveStatus() == 1) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
        }
        holder.setText(R.id.tv_shop_name, checkListBean.getGoodsName());
        iv_select.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Items with receiveType 1 never reach the callback, so only receiveType 0 and
                // other values can be toggled.
                if (checkListBean.getReceiveType() == 1) {
                    return;
                }
                if (callBack != null) {
                    callBack.toChangeHasShopSelect(checkListBean);
                }
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void toChangeHasShopSelect(ActyGetShopBean.DataBean.CheckListBean checkListBean);
    }
}
