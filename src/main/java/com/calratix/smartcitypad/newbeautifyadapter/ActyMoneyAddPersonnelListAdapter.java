/*
 * Gives a ListBaseAdapter a row view for each sales person in the inherited list, showing
 * backUserName in a dark grey text colour. It uses the same item_acty_money_add row layout as the
 * activity list adapter. It reuses a passed convertView and its tagged ViewHolder, and otherwise
 * inflates the layout and caches the name view.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.SaleListBean;

import java.util.List;

/**
 * @Description: 人员的Adapter
 */
public class ActyMoneyAddPersonnelListAdapter extends ListBaseAdapter<SaleListBean.DataBean> {

    public ActyMoneyAddPersonnelListAdapter(Context mContext, List<SaleListBean.DataBean> list) {
        super(mContext, list);

    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder ;
        View v;
        // The layout is inflated only when no view is being recycled. Otherwise the holder is
        // taken from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflate.inflate(R.layout.item_acty_money_add,null);
            holder.tv_name = v.findViewById(R.id.tv_name);
            v.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Reads the name from the inherited list at the given position, so the position must be
        // within that list.
        holder.tv_name.setText(list.get(position).getBackUserName());
        holder.tv_name.setTextColor(Color.parseColor("#333333"));
        return v;
    }

    class ViewHolder{
        TextView tv_name;
    }
}
