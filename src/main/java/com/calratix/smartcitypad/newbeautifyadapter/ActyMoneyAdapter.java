/*
 * Binds cash red-packet purchase records, showing the activity, the buyer, the referrer, the
 * purchase time and three status texts. Source, receive status and reward fields decide the status
 * texts and whether the receive button can be seen. Taps on the view, delete and receive buttons
 * go through CallBack to the owner, which does the detail dialog, the deletion and the goods
 * receiving. Each button does nothing while no CallBack is set.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ActyMoneyBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

/**
 * 现金红包
 */
public class ActyMoneyAdapter extends RecyclerArrayAdapter<ActyMoneyBean.DataBean> {
    /**
     * Optional owner hook that handles all three row buttons.
     */
    CallBack callBack;

    public ActyMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActyMoneyViewHolder(parent);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * toDelete receives the record's id from getId, not the whole bean. The other two methods
     * receive the bean.
     */
    public interface CallBack {
        //        查看详情对话框
        void toSeeDialogDetail(ActyMoneyBean.DataBean dataBean);

        //        领取商品
        void toGetShop(ActyMoneyBean.DataBean dataBean);

        //       删除按钮
        void toDelete(int SaleNumber);
    }

    public class ActyMoneyViewHolder extends BaseViewHolder<ActyMoneyBean.DataBean> {
        TextView tv_card_name;
        TextView tv_name;
        TextView tv_tell;
        ImageView iv_delete;
        ImageView iv_see;
        ImageView iv_lq;
        TextView tv_tjr;
        TextView tv_zt;
        TextView tv_ly;
        TextView tv_jlzt;
        TextView tv_time;

        public ActyMoneyViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_acty_money);
            tv_card_name = $(R.id.tv_card_name);
            tv_name = $(R.id.tv_name);
            tv_tell = $(R.id.tv_tell);
            iv_delete = $(R.id.iv_delete);
            iv_see = $(R.id.iv_see);
            iv_lq = $(R.id.iv_lq);
            tv_tjr = $(R.id.tv_tjr);
            tv_zt = $(R.id.tv_zt);
            tv_ly = $(R.id.tv_ly);
            tv_jlzt = $(R.id.tv_jlzt);
            tv_time = $(R.id.tv_time);
        }

        @Override
        public void setData(final ActyMoneyBean.DataBean data) {
            tv_card_name.setText(data.getActivityName());
            tv_name.setText(data.getPurchaserName());
            tv_tell.setText(data.getPurchaserMobile());
            tv_time.setText(data.getPurchaseTime());
            tv_tjr.setText("推荐人: " + data.getRefereeName());

            // Source 1 and 2 get their own labels. Any other value sets no text, so the view keeps
            // whatever it last showed.
            if (data.getBusinessSource() == 1) {
                tv_ly.setText("来源：线上");
            } else if (data.getBusinessSource() == 2) {
                tv_ly.setText("来源：线下");
            }
            // Status 1 and 2 show the receive button only for sources other than 1, and status 3
            // always hides it. INVISIBLE keeps the button's space, so the row layout stays
            // aligned. For example, status 2 with source 2 shows the button, while status 2 with
            // source 1 hides it.
            if (data.getReceiveStatus() == 1) {
                tv_zt.setText("领取状态：未领取");
                if(data.getBusinessSource()==1){
                    iv_lq.setVisibility(View.INVISIBLE);
                }else{
                    iv_lq.setVisibility(View.VISIBLE);
                }

            } else if (data.getReceiveStatus() == 2) {
                tv_zt.setText("领取状态：部分领取");
                if(data.getBusinessSource()==1){
                    iv_lq.setVisibility(View.INVISIBLE);
                }else{
                    iv_lq.setVisibility(View.VISIBLE);
                }
            } else if (data.getReceiveStatus() == 3) {
                tv_zt.setText("领取状态：全部领取");
                iv_lq.setVisibility(View.INVISIBLE);
            }

            // A reward state is shown only when refereeType is not 3 and refereeReward is above 0.
            // In that case rewardStatus 1 and 2 pick the two texts. refereeType 3 or a zero reward
            // shows "no reward". For example, type 1, rewardStatus 2 and reward 5 shows the issued
            // text, while type 3 always shows the no-reward text.
            if (data.getRefereeType()!=3&&data.getRewardStatus() == 1&&data.getRefereeReward()>0) {
                tv_jlzt.setText("奖励发放状态：未发放");
            } else if (data.getRefereeType()!=3&&data.getRewardStatus() == 2&&data.getRefereeReward()>0) {
                tv_jlzt.setText("奖励发放状态：已发放");
            } else if (data.getRefereeType()==3||data.getRefereeReward()==0) {
                tv_jlzt.setText("奖励发放状态：无奖励");
            }

            iv_see.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callBack != null) {
                        callBack.toSeeDialogDetail(data);
                    }
                }
            });
            iv_delete.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callBack != null) {
                        // Passes only the record id. The callback parameter is named SaleNumber,
                        // but it receives getId.
                        callBack.toDelete(data.getId());
                    }
                }
            });
            iv_lq.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callBack != null) {
                        callBack.toGetShop(data);
                    }
                }
            });
        }
    }
}
