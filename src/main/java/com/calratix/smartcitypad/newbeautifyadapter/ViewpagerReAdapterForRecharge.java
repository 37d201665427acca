/*
 * Binds sub-account cards for a recharge screen where one card is highlighted as selected. A tap
 * only reports its position to the listener. The highlight changes when the caller passes that
 * position back through setId, which redraws every row. The matching row then gets the selected
 * background and all other rows get the unselected one.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberCardListBean;

public class ViewpagerReAdapterForRecharge extends RecyclerAdapter<MemberCardListBean.DataBean.SubaccountListBean>{


    OnclickViewPager onclickViewPager;



    public void setOnclickViewPager(OnclickViewPager onclickViewPager) {
        this.onclickViewPager = onclickViewPager;
    }



    /**
     * Position of the highlighted card, where -1 means none. It is compared with bind positions,
     * so it follows a position rather than a particular item.
     */
    private int selectId=-1;
    public ViewpagerReAdapterForRecharge(Context context) {
        super(context, R.layout.item_membercard_viewpager);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, MemberCardListBean.DataBean.SubaccountListBean subaccountListBean, final int position) {
        holder.setText(R.id.tv_card_name, subaccountListBean.getAccountName());
        final RelativeLayout layout=(RelativeLayout) holder.findViewById(R.id.rl_hy);
        if(subaccountListBean.getIsFans()>0){
            holder.getView(R.id.tv_pink_member).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_pink_member).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_card_money, "本金金额    " + subaccountListBean.getPrincipal());
        // There is no empty check here, so a null card number is concatenated as the text null.
        holder.setText(R.id.tv_card_num, "会员卡号 : " + subaccountListBean.getMembershipCardNumber());
        holder.setText(R.id.tv_card_dis, subaccountListBean.getDiscount() == 100?"无折扣":subaccountListBean.getDiscount()/10.0+"折");
        holder.setOnClickListener(R.id.rl_hy, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onclickViewPager != null) {
                    onclickViewPager.OnclickTo(position);
                }
            }
        });
        // Both branches set a background, so a recycled row never keeps another row's highlight.
        if(selectId==position){
            layout.setBackground(mContext.getResources().getDrawable(R.mipmap.huiyuanzhanghu_2x));
        }else
            layout.setBackground(mContext.getResources().getDrawable(R.mipmap.meixuanzhong_2x));
    }

    public interface OnclickViewPager{
        void OnclickTo(int position);
    }

    public void setId(int position){
        selectId=position;
        notifyDataSetChanged();
    }


}
