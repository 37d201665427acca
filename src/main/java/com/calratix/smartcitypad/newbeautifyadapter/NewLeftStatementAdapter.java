/*
 * Backs the left-hand statement menu. Each row shows an icon and a name from NewStatementLeftBean.
 * The row at selectId gets white text on the pd_2x background, and every other row gets dark text
 * on a light blue colour. setId moves the selection and redraws the whole list.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewStatementLeftBean;

import java.util.List;

public class NewLeftStatementAdapter extends ListBaseAdapter<NewStatementLeftBean> {

    /**
     * Starts at 0, so the first menu row is highlighted before any setId call.
     */
    private int selectId;

    public NewLeftStatementAdapter(Context mContext, List<NewStatementLeftBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_left_statement, null);
            holder = new ViewHolder();
            holder.iv_left = convertView.findViewById(R.id.iv_left);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.rl_bg = convertView.findViewById(R.id.rl_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getLeftName());
        // getLeftIv supplies a drawable resource id, which is passed straight to setImageResource.
        holder.iv_left.setImageResource(list.get(position).getLeftIv());
        // Both branches set the text colour and the background. A recycled row therefore never
        // keeps the highlighted style of the position it showed before.
        if (selectId == position) {
            holder.tv_name.setTextColor(Color.parseColor("#FFFFFF"));
            holder.rl_bg.setBackgroundResource(R.mipmap.pd_2x);
        } else {
            holder.tv_name.setTextColor(Color.parseColor("#333333"));
            holder.rl_bg.setBackgroundColor(Color.parseColor("#EBF2FF"));
        }
        return convertView;
    }

    public void setId(int id) {
        this.selectId = id;
        // Redraws every row, so the previous highlight is removed and the new one appears.
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_left;
        TextView tv_name;
        RelativeLayout rl_bg;
    }

}
