/*
 * Binds member sub-account cards in a pager-style list and sends taps to a listener that opens a
 * dialog. Each bind fills the name, principal, card number and discount text, and toggles the fan
 * badge and the action icon. A card-body tap reaches the listener only when the adapter holds more
 * than one card and the card's principal is above zero. The action icon is made visible only in
 * that same case.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberCardListBean;

public class ViewpagerReAdapter extends RecyclerAdapter<MemberCardListBean.DataBean.SubaccountListBean>{





    public void setOnclickViewPager(OnclickViewPager onclickViewPager) {
        this.onclickViewPager = onclickViewPager;
    }



    /**
     * Optional; each click handler checks it for null, so taps made before setOnclickViewPager is
     * called are dropped.
     */
    OnclickViewPager onclickViewPager;
    public ViewpagerReAdapter(Context context) {
        super(context, R.layout.item_membercard_viewpager);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, final MemberCardListBean.DataBean.SubaccountListBean subaccountListBean, final int position) {
        if(subaccountListBean.getIsFans()>0){
            holder.getView(R.id.tv_pink_member).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_pink_member).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_card_name, subaccountListBean.getBusinessName());
        holder.setText(R.id.tv_card_money, "本金余额  " + subaccountListBean.getPrincipal());
        // The number is cleared rather than left as is, because a recycled holder would otherwise
        // keep the previous card's number.
        if(subaccountListBean.getMembershipCardNumber()!=null&&!subaccountListBean.getMembershipCardNumber().isEmpty()){
            holder.setText(R.id.tv_card_num, "卡号 : " + subaccountListBean.getMembershipCardNumber());
        }else {
            holder.setText(R.id.tv_card_num, "");
        }
        // A discount of 100 shows the no-discount label; any other value is divided by ten, so 85
        // shows 8.5 followed by the suffix.
        holder.setText(R.id.tv_card_dis, subaccountListBean.getDiscount() == 100?"无折扣":subaccountListBean.getDiscount()/10.0+"折");
        holder.setOnClickListener(R.id.rl_hy, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getDatas().size()>1&&subaccountListBean.getPrincipal()>0){
                    if (onclickViewPager != null) {
                        onclickViewPager.toShowDialog(subaccountListBean);
                    }
                }
            }
        });
        // Same condition as the card-body click above, so the icon shows exactly when that tap
        // would reach the listener.
        if(getDatas().size()>1&&subaccountListBean.getPrincipal()>0) {
            holder.setVisible(R.id.iv_zz, true);
        }else {
            holder.setVisible(R.id.iv_zz, false);
        }

        // This listener has no condition of its own and relies on the visibility set just above.
        holder.setOnClickListener(R.id.iv_zz, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onclickViewPager != null){
                    onclickViewPager.toShowDialog(subaccountListBean);
                }
            }
        });
    }

    public interface OnclickViewPager{
        void toShowDialog(MemberCardListBean.DataBean.SubaccountListBean subaccountListBean);
    }

}
