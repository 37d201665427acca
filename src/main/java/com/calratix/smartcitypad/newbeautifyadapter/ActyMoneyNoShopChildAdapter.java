/*
 * Draws one selectable item of a poster group: a checked or unchecked circle taken from isCheck,
 * and the goods name with an optional stock name. The adapter changes no state itself. A tap on
 * the circle only passes the row position to CallBack, and the parent adapter flips the flag and
 * calls notifyDataSetChanged.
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

public class ActyMoneyNoShopChildAdapter extends RecyclerAdapter<ActyGetShopBean.DataBean.PosterListBean.PosterItemListBean> {

    public ActyMoneyNoShopChildAdapter(Context context, List<ActyGetShopBean.DataBean.PosterListBean.PosterItemListBean> datas, int itemCount) {
        super(context, R.layout.item_acty_money_no_child, datas);
        this.itemCount = itemCount;
    }
    int itemCount;

    @Override
    public void convertViewHolder(RvViewHolder holder, final ActyGetShopBean.DataBean.PosterListBean.PosterItemListBean posterItemListBean, final int position) {
        ImageView iv_select = (ImageView) holder.findViewById(R.id.iv_select);
        // Both branches set an image, so a recycled view never keeps the previous row's icon.
        if (posterItemListBean.isCheck){
            iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
        }else {
            iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
        }
        // The stock name is added only when it is non-null and non-empty, e.g. goods "A" with
        // stock "B" shows "A[B]".
        if (posterItemListBean.getStockName()!=null&&!posterItemListBean.getStockName().isEmpty()){
            holder.setText(R.id.tv_shop_name,posterItemListBean.getGoodsName()+"["+posterItemListBean.getStockName()+"]");
        }else {
            holder.setText(R.id.tv_shop_name,posterItemListBean.getGoodsName());
        }
        // The listener is replaced on each bind, so it reports the position captured in this bind.
        iv_select.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Until the parent calls setCallBack, taps are ignored.
                if (callBack!=null){
                    callBack.toSelect(position);
                }
            }
        });
    }



    CallBack callBack;

    public interface CallBack{
        void toSelect(int postion);
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
