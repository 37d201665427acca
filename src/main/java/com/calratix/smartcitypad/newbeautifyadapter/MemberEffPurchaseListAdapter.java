/*
 * Binds purchased card entries to list rows, reusing each row's views through a holder stored in
 * the row's tag. For each row, the entry's pack type code picks the type label and decides what
 * the total and remaining columns show. The name, amount and activation time are then filled in. A
 * tap on the row's use view is passed to the listener set through setGoToSaleAct, with the row
 * position and the entry's service id; with no listener set the tap does nothing.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;

import java.util.List;

public class MemberEffPurchaseListAdapter extends ListBaseAdapter<MemberEffPurchaseListBean.DataBean> {
    public MemberEffPurchaseListAdapter(Context mContext, List<MemberEffPurchaseListBean.DataBean> list) {
        super(mContext, list);
    }

    /**
     * Listener for the use view. It is null until setGoToSaleAct is called, so each click checks
     * for null before calling it.
     */
    goToSaleAct goToSaleAct;

    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. A recycled row takes the holder back from its tag instead.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_account_detail, null);
            holder = new ViewHolder();
            holder.tv_type = convertView.findViewById(R.id.tv_type);

            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_all_count = convertView.findViewById(R.id.tv_all_count);
            holder.tv_residue_count = convertView.findViewById(R.id.tv_residue_count);
            holder.tv_single_money = convertView.findViewById(R.id.tv_single_money);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_use = convertView.findViewById(R.id.tv_use);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
//1=次数卡, 2、3=时长卡, 4=时效卡, 5=终身卡
        if (list.get(position).getPackType() == 1) {
            // Type 1 fills both columns from count fields, the same as type 4 below.
            holder.tv_type.setText("次数");
            holder.tv_all_count.setText(list.get(position).getTotalNum());
            holder.tv_residue_count.setText(list.get(position).getRemainNum());
        } else if (list.get(position).getPackType() == 2 || list.get(position).getPackType() == 3) {
            // Types 2 and 3 share one label. The total column shows fixed unlimited text, and the
            // remaining column shows the remaining time instead of a count.
            holder.tv_type.setText("时长卡");
            holder.tv_all_count.setText("不限次数");
            holder.tv_residue_count.setText(list.get(position).getRemainTime());
        } else if (list.get(position).getPackType() == 5) {
            // Type 5 has its own label but fills the columns the same way as types 2 and 3.
            holder.tv_type.setText("终身");
            holder.tv_all_count.setText("不限次数");
            holder.tv_residue_count.setText(list.get(position).getRemainTime());
        } else if (list.get(position).getPackType() == 4) {
            holder.tv_type.setText("时效卡");
            holder.tv_all_count.setText(list.get(position).getTotalNum());
            holder.tv_residue_count.setText(list.get(position).getRemainNum());
        }

        // These fields are set for every type code. For a code outside 1 to 5, the type, total and
        // remaining views keep whatever text the recycled row had.
        holder.tv_name.setText(list.get(position).getCardName());
        holder.tv_single_money.setText(list.get(position).getAchievements());
        holder.tv_time.setText(list.get(position).getActivateTime());
        // A new listener replaces the old one on each bind, so a recycled row reports the position
        // it is showing now, which is captured as final.
        holder.tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goToSaleAct != null) {
                    goToSaleAct.GoToSaleAct(position, list.get(position).getServiceId());
                }
            }
        });
        return convertView;
    }

    public void setGoToSaleAct(MemberEffPurchaseListAdapter.goToSaleAct goToSaleAct) {
        this.goToSaleAct = goToSaleAct;
    }

    /**
     * Receives the clicked row's position and that entry's service id.
     */
    public interface goToSaleAct {
        void GoToSaleAct(int position, String serviceId);
    }


    /**
     * Cached in the row's tag so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_count;
        TextView tv_name;
        TextView tv_all_count;
        TextView tv_residue_count;
        TextView tv_single_money;
        TextView tv_time;
        TextView tv_use;
        TextView tv_type;
    }
}
