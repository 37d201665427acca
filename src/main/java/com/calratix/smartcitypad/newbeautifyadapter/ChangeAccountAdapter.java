/*
 * Shows a member card's sub-accounts as selectable tiles, each with the business name, principal
 * balance and discount. One row, chosen through setId, gets the selected background and text
 * colour, and the others get the unselected pair. The selection is kept only as an int in the
 * adapter and is compared with each row's position.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberCardListBean;

import java.util.List;

public class ChangeAccountAdapter extends ListBaseAdapter<MemberCardListBean.DataBean.SubaccountListBean> {
    public ChangeAccountAdapter(Context mContext, List<MemberCardListBean.DataBean.SubaccountListBean> list) {
        super(mContext, list);
    }

    /**
     * This field holds a list position, not an account id. It defaults to 0, so the first row
     * appears selected until setId is called.
     */
    private int selectId;

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_change_account, null);
            holder = new ViewHolder();
            holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.tv_dis_money = (TextView) convertView.findViewById(R.id.tv_dis_money);
            holder.tv_zh_money = (TextView) convertView.findViewById(R.id.tv_zh_money);
            holder.tv_zh_name = (TextView) convertView.findViewById(R.id.tv_zh_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and all three colours, so a recycled row drops the look
        // of its previous state.
        if (selectId == position) {
            holder.rl_bg.setBackground(mContext.getResources().getDrawable(R.mipmap.xuanzhonglankuai_2x));
            holder.tv_zh_name.setTextColor(mContext.getResources().getColor(R.color.color_left_unuse));
            holder.tv_zh_money.setTextColor(mContext.getResources().getColor(R.color.color_left_unuse));
            holder.tv_dis_money.setTextColor(mContext.getResources().getColor(R.color.color_left_unuse));
        } else {
            holder.rl_bg.setBackground(mContext.getResources().getDrawable(R.mipmap.weixuanzhongka_2x));
            holder.tv_zh_name.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
            holder.tv_zh_money.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
            holder.tv_dis_money.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
        }
        // A discount of 100 shows "无折扣". Other values are divided by 10.0, so 85 becomes "8.5折"
        // and 80 becomes "8.0折".
        holder.tv_dis_money.setText(list.get(position).getDiscount() == 100 ? "无折扣" : list.get(position).getDiscount() / 10.0 + "折");
        holder.tv_zh_name.setText(list.get(position).getBusinessName());
        holder.tv_zh_money.setText("本金余额：" + list.get(position).getPrincipal());

        return convertView;
    }

    /**
     * Stores the selected position and calls notifyDataSetChanged, so the visible rows rebind and
     * the highlight moves to the new row.
     */
    public void setId(int id) {
        this.selectId = id;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_zh_name, tv_zh_money, tv_dis_money;
        RelativeLayout rl_bg;
    }

}
