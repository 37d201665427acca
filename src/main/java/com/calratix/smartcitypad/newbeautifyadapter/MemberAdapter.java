/*
 * List adapter for members. Each row of the shared popup layout shows the member name, with a
 * holder reused through the row's tag.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.entity.MembersEntity;
import com.calratix.smartcitypad.R;

import java.util.List;

/**
 * Rows of the member picker of the order check dialog: the member name.
 */
public class MemberAdapter extends ListBaseAdapter<MembersEntity.DataBean> {

    public MemberAdapter(Context context, List<MembersEntity.DataBean> list) {
        super(context, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // New rows are inflated without a root, so the row layout's own params are applied by the
        // list later.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.item_pop_account, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MembersEntity.DataBean item = list.get(position);
        // The text is rewritten on every bind, so a recycled row never shows a stale member.
        holder.tv.setText(item.getMemberName());
        // The same dark colour every time, so no row state carries over.
        holder.tv.setTextColor(Color.parseColor("#333333"));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
