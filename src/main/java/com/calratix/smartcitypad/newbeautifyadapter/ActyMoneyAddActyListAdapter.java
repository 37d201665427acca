/*
 * Gives a ListBaseAdapter a row view for each activity in the inherited list, showing its
 * activityName in a dark grey text colour. It reuses the convertView and the ViewHolder stored in
 * its tag when the list passes one back, and otherwise inflates item_acty_money_add.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ActivePosterListBean;

import java.util.List;

/**
 * @Description: 活动Adapter
 */
public class ActyMoneyAddActyListAdapter extends ListBaseAdapter<ActivePosterListBean.DataBean> {

    public ActyMoneyAddActyListAdapter(Context mContext, List<ActivePosterListBean.DataBean> list) {
        super(mContext, list);

    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder ;
        View v;
        // A null convertView means there is no recycled row, so the layout is inflated once and
        // its TextView is cached in the tag. A reused view skips both the inflate and the
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflate.inflate(R.layout.item_acty_money_add,null);
            holder.tv_name = v.findViewById(R.id.tv_name);
            v.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        holder.tv_name.setText(list.get(position).getActivityName());
        // The colour is set again on every bind, so a recycled view always shows the same colour.
        holder.tv_name.setTextColor(Color.parseColor("#333333"));
        return v;
    }

    class ViewHolder{
        TextView tv_name;
    }
}
