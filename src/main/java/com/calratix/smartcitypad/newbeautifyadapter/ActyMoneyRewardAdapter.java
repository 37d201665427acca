/*
 * Fills each reward row with the person's name, the activity name, a number and the referee
 * reward. The two numeric values are turned into text by joining them to an empty string.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ActyMoneyRewardBean;

import java.util.List;

public class ActyMoneyRewardAdapter extends RecyclerAdapter<ActyMoneyRewardBean.DataBean.InfoBean> {
    public ActyMoneyRewardAdapter(Context context, List<ActyMoneyRewardBean.DataBean.InfoBean> datas) {
        super(context, R.layout.item_acty_money_reward, datas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, ActyMoneyRewardBean.DataBean.InfoBean infoBean, int position) {
        holder.setText(R.id.tv_name,infoBean.getName());
        holder.setText(R.id.tv_acty_name,infoBean.getActivityName());
        // Joining to "" turns the number into its decimal text before it is set on the view.
        holder.setText(R.id.tv_count,""+infoBean.getNum());
        holder.setText(R.id.tv_money,""+infoBean.getRefereeReward());
    }
}
